#!/bin/bash
# Generate R.java (app + every library package that has resources) and a binary resource apk with
# Debian's aapt 10.0.0 against framework-res.apk (API 29), plus Robolectric's test_config.properties.
# usage: tools/aapt.sh APP_MODULE_DIR SRC_MAIN_DIR AAR_UNPACK_DIR APP_PACKAGE
set -euo pipefail
app=$(cd "$1" && pwd); main=$(cd "$2" && pwd); aars=$(cd "$3" && pwd); pkg=$4
tools=$(cd "$(dirname "$0")" && pwd)
t=$app/target; fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $fw ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }
rm -rf "$t/res-libs" "$t/generated-sources/r"; mkdir -p "$t/res-libs" "$t/generated-sources/r" "$t/classes/com/android/tools"
java "$tools/ResFix.java" "$aars" "$t/res-libs" > "$t/res-libs.txt"
args=(-S "$main/res")
while IFS=$'\t' read -r dir p lib; do args+=(-S "$dir"); done < "$t/res-libs.txt"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$main/AndroidManifest.xml" "${args[@]}" -I $fw \
  -J "$t/generated-sources/r" --output-text-symbols "$t" -F "$t/resources.ap_"
# library R classes (only the symbols each AAR's R.txt declares, IDs from the app's table)
java "$tools/GenR.java" "$t/R.txt" "$t/res-libs.txt" "$t/generated-sources/r"
cat > "$t/classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$pkg
P
