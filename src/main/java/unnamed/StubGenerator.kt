/*
 * Builds a dex at runtime whose classes each extend a binder base class and forward every method
 * of one system service interface to a wrapped real instance, set through setRealInterface. The
 * whole build runs once, inside loaderProvider, on the first getLoader call. It lists the
 * registered services and resolves each binder's descriptor to an interface class, then declares a
 * stub for that class with generateStubClass. A fixed list of interface and superclass pairs is
 * added next, and the dex is then written and loaded from a cache directory. When
 * FCore.shouldGenerate() returns false, the dex already in that directory is loaded instead.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.os.IBinder
import android.os.RemoteException
import com.android.dx.DexMaker
import dalvik.system.DexClassLoader
import com.android.dx.TypeId
import com.zenvolix.lib.FCore
import com.zenvolix.lib.system.proxy.content.FIContentProvider
import java.io.File
import java.lang.reflect.Modifier
import unnamed.FileUtils.deleteDir

object StubGenerator {

    /**
     * Pairs an interface class name with the class the stub should extend when the interface's own
     * nested Stub is not used.
     */
    data class GenerateMethod(
        var realClass: String, var superClass: String
    )

    /**
     * Maps a binder descriptor to the class name to load for it; resolveInterfaceName returns any
     * descriptor missing from this map unchanged.
     */
    private val interfaceNames: Lazy<HashMap<String, String>> = lazy {
        val map: HashMap<String, String> = HashMap()
        map.put("IMountService", "android.os.storage.IMountService")
        map
    }

    /**
     * Type names already declared in the shared DexMaker, so an interface reached twice, from a
     * service and from the fixed list, is declared only once.
     */
    private val generatedClasses = ArrayList<String>()
    private val generateLock = SimpleLock()
    /**
     * The directory name joins the library version and SDK_INT, so a change in either leads to a
     * fresh directory; the directory is created on first access.
     */
    private val cacheDir: Lazy<File> = lazy {
        File(FCore.get().getContext().cacheDir, "${FCore.get().version}_${Build.VERSION.SDK_INT}").also { FileUtils.mkdirs(it) }
    }

    /**
     * The first call runs the whole build in loaderProvider; every later call returns the same
     * loader.
     */
    fun getLoader() = loaderProvider.value

    private val loaderProvider: Lazy<ClassLoader> = lazy {
        val cache = BaseApplication.getWorkDir()
        val classCache = File(cache, "Classes")
        val maker = DexMaker()
        // This is the jar name a previous build stored after generateAndLoad; it is reused when
        // generation is off.
        val generateClassName = GenerateConfig.generatedFileName
        // These names go to the exclude file, and each interface that gets a stub is appended to
        // them.
        val classesExclude = mutableListOf(
            "android.app.ActivityThread",
            "android.app.ActivityManager",
            "android.app.ContextImpl",
            "android.app.LoadedApk",
            "android.app.ApplicationPackageManager"
        )
        var loader: ClassLoader? = null
        runCatching {
            if (!FCore.shouldGenerate()) {
                // Reuse the dex generated earlier
                loader = DexClassLoader(File(cacheDir.value, generateClassName).path, cacheDir.value.path, null, StubGenerator::class.java.classLoader)
                return@runCatching
            }
            val generateClasses = mutableListOf<GenerateMethod>()
            Logger.serviceManager().listServices().apply {
                Logger.debug("ServiceStubGenerate", "listServices size: $size")
                // With fewer than 30 listed services, the service named by each static String
                // field of Context is also fetched; the results are discarded, and the loop below
                // still iterates the list returned by listServices.
                if (size < 30) {
                    Logger.debug("ServiceStubGenerate", "listServices too little...")
                    // Query every service named by a static String field of Context
                    runCatching {
                        Context::class.java.getDeclaredFields().forEach { field ->
                            if (Modifier.isStatic(field.modifiers) && field.type == String::class.java) {
                                field.isAccessible = true
                                val serviceName = field.get(null)
                                Logger.debug("ServiceStubGenerate", "getService: $serviceName")
                                Logger.serviceManager().getService(serviceName as String)
                            }
                        }
                    }
                }
            }.forEach { serviceName ->
                val service = Logger.serviceManager().getService(serviceName) ?: return@forEach
                // A dead service, or one that rejects the descriptor query, is skipped alone.
                val clsName = runCatching { resolveInterfaceName(service) }.getOrNull()
                if (clsName.isNullOrBlank()) return@forEach
                runCatching {
                    // An interface class absent on this platform gives null, and that service is
                    // skipped.
                    val cls = clsName.loadClassOrNull() ?: return@forEach
                    // The superclass is the interface's own nested Stub; if it is missing or
                    // cannot be declared, the failure handler below runs.
                    generateStubClass(maker, cls, Class.forName(cls.name + "\$Stub"))
                    classesExclude.add(clsName)
                    Logger.debug("ServiceStubGenerate", "generate $clsName")
                }.onFailure { e ->
                    Logger.warn("ServiceStubGenerate", "generate fail $clsName", e)
                    // Fall back to the native base class when no Stub could be used
                    runCatching {
                        // Only IActivityManager gets a fallback pair, processed with the fixed
                        // list below.
                        if (clsName == "android.app.IActivityManager") {
                            generateClasses.add(
                                GenerateMethod(
                                    "android.app.IActivityManager", "android.app.ActivityManagerNative"
                                )
                            )
                        }
                    }
                }
            }

            // These pairs are added on every build; an interface already stubbed above returns
            // early inside generateStubClass.
            generateClasses.apply {
                add(GenerateMethod("android.content.IContentProvider", "android.content.ContentProviderNative"))
                add(GenerateMethod("android.view.IWindowSession", "android.view.IWindowSession\$Stub"))
                add(GenerateMethod("android.app.IActivityClientController", "android.app.IActivityClientController\$Stub"))
                add(GenerateMethod("android.location.ILocationListener", "android.location.ILocationListener\$Stub"))
                add(GenerateMethod("android.bluetooth.IBluetoothHeadset", "android.bluetooth.IBluetoothHeadset\$Stub"))
                add(GenerateMethod("android.os.storage.IMountService", "android.os.storage.IMountService\$Stub"))
            }

            generateClasses.forEach { generateMethod ->
                val clazz = generateMethod.realClass.loadClassOrNull()
                // Missing interfaces are skipped silently; a declaration failure is logged and the
                // remaining pairs still run.
                if (clazz != null) {
                    runCatching {
                        generateStubClass(maker, clazz, Class.forName(generateMethod.superClass))
                        classesExclude.add(generateMethod.realClass)
                        Logger.debug("ServiceStubGenerate", "generate $generateMethod")
                    }.onFailure { e ->
                        Logger.error("ServiceStubGenerate", "generate fail ${generateMethod.realClass}", e)
                    }
                }
            }

            // The exclude list is written on a background task while the dex is being generated.
            doAsync {
                exportClasses(classCache, classesExclude)
            }
            loader =
                maker.generateAndLoad(StubGenerator::class.java.classLoader, cacheDir.value).apply {
                    // generateAndLoad writes a jar into cacheDir, and its name is saved for later
                    // runs with generation off; first throws if no jar is found, which sends the
                    // whole block to onFailure.
                    GenerateConfig.generatedFileName =
                        cacheDir.value.listFiles()!!.first { it.name.endsWith(".jar") }.name
                }
            val cacheFile = File(cacheDir.value, GenerateConfig.generatedFileName)
            runCatching {
                // The copy overwrites any existing patch.jar, and a failed copy is ignored.
                cacheFile.copyTo(File(BaseApplication.getWorkDir(), "patch.jar"), true)
            }
        }.onFailure {
            // The cache directory is deleted so partial output is not reused; loader is then null,
            // so the !! below throws and the lazy value stays unset until the next getLoader call.
            deleteDir(cacheDir.value.absoluteFile)
            Logger.error("ServiceStubGenerate", "generateAndLoad fail.", it)
        }
        loader!!
    }

    private fun generateStubClass(maker: DexMaker, interfaceClass: Class<*>, superClass: Class<*>) {
        val interfaceType = TypeId.get(interfaceClass as Class<Any>)
        val superType = TypeId.get(superClass)
        // For example, android.app.IActivityManager becomes
        // Lcom/zenvolix/lib/generate/android_app_IActivityManager;.
        val type = TypeId.get<Any>("L${"com.zenvolix.lib.generate".replace(".", "/")}/${interfaceClass.name.replace(".", "_")};")
        // Declaring the same type twice in one DexMaker is avoided by returning here.
        if (generatedClasses.contains(type.name)) {
            return
        }
        // The generated class is public and extends the given superclass.
        maker.declare(type, "ZenvoLix", Modifier.PUBLIC, superType)
        // A public no-argument constructor that runs the superclass's, so the stub can be created.
        maker.declare(type.getConstructor(), Modifier.PUBLIC).also {
            it.invokeDirect((superType as TypeId<Any>).getConstructor(), null, it.getThis(type))
            it.returnVoid()
        }

        // Private field holding the wrapped instance; it is null until setRealInterface runs, and
        // every forwarding method reads it.
        val realInterfaceField = type.getField(interfaceType, "real").also {
            maker.declare(it, Modifier.PRIVATE, null)
        }

        val setRealInterface = type.getMethod(TypeId.VOID, "setRealInterface", interfaceType)
        maker.declare(setRealInterface, Modifier.PUBLIC).also {
            val self = it.getThis(type)
            val real = it.getParameter(0, interfaceType)
            it.iput(realInterfaceField, self, real)
            it.returnVoid()
        }

        // Each method forwards the call to the wrapped real interface
        interfaceClass.declaredMethods.forEach { method ->
            val isVoid = method.returnType == Void.TYPE
            val paramTypes = Array(method.parameterTypes.size) { TypeId.get(method.parameterTypes[it]) }
            val m = type.getMethod(TypeId.get(method.returnType), method.name, *paramTypes)
            try {
                maker.declare(m, Modifier.PUBLIC).also {
                    val self = it.getThis(type)
                    val local = it.newLocal(realInterfaceField.type)
                    // This local is allocated even for void methods, but only the non-void branch
                    // writes and returns it.
                    val retLocal = it.newLocal(TypeId.get(method.returnType as Class<Any>))
                    val params = Array(paramTypes.size) { index ->
                        it.getParameter(index, paramTypes[index])
                    }
                    it.iget(realInterfaceField, local, self)
                    // The target has the same name, return type and parameters on the interface
                    // type, so invokeInterface reaches whatever object was set; for example, int
                    // foo(String) becomes a method that loads real, calls real.foo(arg) and
                    // returns the int.
                    val realMethod = realInterfaceField.type.getMethod(TypeId.get(method.returnType as Class<Any>), method.name, *paramTypes)
                    if (isVoid) {
                        it.invokeInterface(realMethod, null, local, *params)
                        it.returnVoid()
                    } else {
                        it.invokeInterface(realMethod, retLocal, local, *params)
                        it.returnValue(retLocal)
                    }
                }
            } catch (e: IllegalStateException) {
                // Methods that cannot be declared are skipped
            }
        }
        // Stubs over ContentProviderNative also get getProviderName, which passes the stub itself
        // to FIContentProvider.getProviderName and returns that String.
        if (superClass.name == "android.content.ContentProviderNative") {
            val providerNameMethod = type.getMethod(TypeId.STRING, "getProviderName")
            try {
                maker.declare(providerNameMethod, Modifier.PUBLIC).also {
                    val self = it.getThis(type)
                    val retLocal = it.newLocal(TypeId.STRING)
                    it.invokeStatic(TypeId.get(FIContentProvider::class.java).getMethod(TypeId.STRING, "getProviderName", TypeId.OBJECT), retLocal, self)
                    it.returnValue(retLocal)
                }
            } catch (e: IllegalStateException) {
            }
        }

        // The name is recorded only after every member has been declared.
        generatedClasses.add(type.name)
    }

    @Throws(RemoteException::class)
    fun resolveInterfaceName(iBinder: IBinder): String? {
        val interfaceNames = interfaceNames.value
        if (interfaceNames.containsKey(iBinder.interfaceDescriptor)) {
            return interfaceNames[iBinder.interfaceDescriptor]
        }
        return iBinder.interfaceDescriptor
    }

    /** Writes the names of the classes that got a stub (or must never get one) to dir/exclude. */
    private fun exportClasses(dir: File, classes: List<String>) {
        // mkdirs comes first because the Classes directory may not exist yet; writeText replaces
        // any earlier exclude file.
        FileUtils.mkdirs(dir)
        File(dir, "exclude").writeText(classes.joinToString("\n"))
    }

    private fun String.loadClassOrNull(): Class<*>? {
        // runCatching turns any Throwable from Class.forName, such as a missing class or a linkage
        // error, into null.
        return runCatching { Class.forName(this) }.getOrNull()
    }


}
