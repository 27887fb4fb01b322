#!/usr/bin/env bash
# Build step: puts the unpacked AARs' classes on the class path (target/classes) and links the
# app's and the libraries' resources with aapt into R classes and the resource APK Robolectric reads.
set -euo pipefail
target=$1
framework=$2
aars=$target/aars
mkdir -p "$target/classes/com/android/tools" "$target/generated-sources/r"
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}/
    [ -d "$dir" ] || unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
    [ -d "${dir}res" ] && python3 - "${dir}res" <<'FIX'
# Debian's aapt is aapt 1 with the platform's resources of API 29: it knows no <id> or <macro>
# tags, nor a format on a platform attribute, nor an id first named after its use, nor API 30's own,
# and a fraction only as a typed item. android:lStar (API 31) becomes an attribute of the app's
# under the name that keeps the library's R field.
import pathlib, re, shutil, sys
for d in pathlib.Path(sys.argv[1]).iterdir():
    if re.search(r'-v(3\d)', d.name):
        shutil.rmtree(d)
files = list(pathlib.Path(sys.argv[1]).rglob('*.xml'))
macros = {}
for f in files:
    macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', f.read_text()))
for f in files:
    text = f.read_text()
    fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    fixed = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', fixed)
    while '@macro/' in fixed:
        fixed = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], fixed)
    fixed = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', fixed)
    fixed = fixed.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    fixed = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', fixed)
    if f.parent.name.startswith('layout'):
        fixed = fixed.replace('"@id/', '"@+id/')
    if fixed != text:
        f.write_text(fixed)
FIX
done
for dir in "$aars"/*/; do
    for jar in "$dir"classes.jar "$dir"libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
    done
done
# One proxy activity per ProxyActivity subclass, launch mode from its name, and the P0..P49 providers
# and pending-intent activities.
modes="s/Standard/standard/;s/SingleTop/singleTop/;s/SingleTask/singleTask/;s/SingleInstance/singleInstance/"
proxies=$( {
    sed -n 's/.*class \(\(Standard\|SingleTop\|SingleTask\|SingleInstance\)P\([0-9]*\)[_0-9]*\) extends ProxyActivity.*/\1 \2 \3/p' \
        src/main/java/com/zenvolix/lib/client/proxy/ProxyActivity.java | while read -r name mode index; do
        echo "<activity android:name=\"com.zenvolix.lib.client.proxy.ProxyActivity\$$name\" android:launchMode=\"$(sed "$modes" <<<"$mode")\" android:process=\":p$index\" android:exported=\"false\" />"
    done
    for i in $(seq 0 49); do
        echo "<provider android:name=\"com.zenvolix.lib.client.proxy.ProxyContentProvider\$P$i\" android:authorities=\"com.fdemo32.proxy_content_provider_$i\" android:process=\":p$i\" android:exported=\"false\" />"
        echo "<activity android:name=\"com.zenvolix.lib.client.proxy.ProxyPendingActivity\$P$i\" android:process=\":p$i\" android:exported=\"false\" />"
    done
} | tr '\n' ' ')
sed "s#<!-- proxies -->#${proxies//&/\\&}#" src/main/AndroidManifest.xml > "$target/AndroidManifest.xml"
res=(-S src/main/res)
packages=()
for dir in "$aars"/*/; do
    [ -d "${dir}res" ] && res+=(-S "${dir}res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${dir}AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$target/AndroidManifest.xml" "${res[@]}" -I "$framework" \
    -J "$target/generated-sources/r" --extra-packages "$extra" \
    -F "$target/resources.ap_"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$target/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.fdemo32
PROPS
