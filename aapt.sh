#!/bin/sh
# Android resources for the build, run by Maven (pom.xml): unzips each AAR's classes into target/classes and its res/
# into target/aar-res, then Debian's aapt compiles src/main/res with them into the R classes (target/gen) and the
# resource apk Robolectric loads (target/resources.ap_).
set -e
rm -rf target/src target/gen target/aar-res
mkdir -p target/gen target/classes target/aar-res target/test-classes/com/android/tools
packages=""; res=""
for a in target/aar/*.aar; do
  n=$(basename "$a" .aar)
  unzip -q -o -p "$a" classes.jar > target/aar/$n.jar
  unzip -q -o target/aar/$n.jar -d target/classes
  unzip -q -o "$a" 'res/*' AndroidManifest.xml -d target/aar-res/$n 2>/dev/null || true
  if [ -d target/aar-res/$n/res ]; then
    # aapt v1 reads <id> only as <item type="id">
    sed -i 's/<id name=\("[^"]*"\)\/>/<item type="id" name=\1\/>/' target/aar-res/$n/res/values/*.xml 2>/dev/null || true
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' target/aar-res/$n/AndroidManifest.xml)"
    res="$res -S target/aar-res/$n/res"
  fi
done
aapt package -f -m -J target/gen -M src/main/AndroidManifest.xml -S src/main/res $res --auto-add-overlay \
  --extra-packages "io.mpos.ui:com.stripe.cots$packages" \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
printf 'android_resource_apk=%s/target/resources.ap_\nandroid_merged_manifest=%s/src/main/AndroidManifest.xml\nandroid_custom_package=com.garrotra\n' \
  "$PWD" "$PWD" > target/test-classes/com/android/tools/test_config.properties
