#!/usr/bin/env bash
# Unpacks the libraries' AARs (classes into target/classes, res/ for aapt) and links
# src/main/res with their resources through Debian's aapt: R classes for the app and each
# library package, and the resource APK that Robolectric reads (test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=(); pkgs=()
for f in $T/aars/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  mkdir -p "$d" && unzip -qo "$f" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $T/classes; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt 1 takes ids in values files only as <item type="id">
    { grep -rl '<id ' "$d"/res/values* || true; } | xargs -r sed -i -E 's#<id ([^>]*)/>#<item type="id" \1/>#g; s#<id ([^>]*)>#<item type="id" \1>#g; s#</id>#</item>#g'
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for f in $T/test-aars/*.aar; do
  unzip -p "$f" classes.jar > $T/aar/test.jar && unzip -qo $T/aar/test.jar -d $T/test-classes
done
rm -rf $T/classes/META-INF $T/test-classes/META-INF
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.draverex.client
PROPS
