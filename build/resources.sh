#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run by the pom in generate-sources:
# the unpacked AARs' classes go into target/classes (test-only AARs into target/test-classes),
# Debian's aapt compiles src/main/res with the AARs' res/ against framework-res (API 29), writes R
# for the app and for each library package (androidx.core keeps its own R.java in src/main/java),
# and Robolectric finds the manifest and the compiled resources through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
for aar in $t/aars/*.aar $t/aars-test/*.aar; do rm -rf "${aar%.aar}"; unzip -qo "$aar" -d "${aar%.aar}"; done
shopt -s nullglob
for jar in $t/aars/*/classes.jar $t/aars/*/libs/*.jar; do unzip -qo "$jar" -d $t/classes; done
for jar in $t/aars-test/*/classes.jar; do unzip -qo "$jar" -d $t/test-classes; done
res=() packages=()
for dir in $t/aars/*/; do
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ "$package" != androidx.core ] && [ -s "$dir/R.txt" ] && packages+=("$package")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    --extra-packages "$extra" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=in.ac.zalnolin.nitrmail
PROPS
