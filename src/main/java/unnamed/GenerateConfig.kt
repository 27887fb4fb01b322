package unnamed

/** What stub generation keeps between starts: the name of the dex file it wrote last. */
object GenerateConfig {
    var generatedFileName: String
        get() = FKeyValue.mmkv.decodeString("generated_file_name", "")!!
        set(value) {
            FKeyValue.mmkv.encode("generated_file_name", value)
        }
}
