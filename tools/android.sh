#!/usr/bin/env bash
# Unpacks the AARs (their classes go onto the class paths through target/classes), compiles the app's and the AARs' resources with Debian's aapt into one table, writes the R classes
# (all packages share it) and the test_config.properties through which Robolectric finds them.
set -euo pipefail
out=$1; android=$2; base=$(cd "$(dirname "$0")/.." && pwd)
gen=$out/generated-sources/r
for a in "$out"/aar-files/*.aar; do
  d=$out/aar/$(basename "$a" .aar)
  [ -d "$d" ] && continue
  mkdir -p "$d" "$out/classes"; unzip -qo "$a" -d "$d"
  [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"[^/]*/>|<item type="id" name="\1"/>|g' {} +   # aapt v1 reads no <id> tag
  [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*layout*' -exec sed -i 's|"@id/|"@+id/|g' {} +   # aapt v1 takes no id before its @+id
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/MANIFEST.MF' -d "$out/classes"; done
done
rm -rf "$gen"; mkdir -p "$gen" "$out/test-classes/com/android/tools" "$out/assets"
res=(-S "$base/src/main/res" -S "$base/stubs/res"); pkgs=io.openim.android.ouicore:io.openim.android.ouigroup:io.openim.android.ouiconversation:com.telrotro.shybase:com.drake.net:com.drake.brv
for d in "$out"/aar/*/; do
  grep -q 'package="android.support' "$d/AndroidManifest.xml" 2>/dev/null && continue   # androidx holds the same resources
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=":$p"
done
aapt package -f -m -J "$gen" -M "$base/src/main/AndroidManifest.xml" "${res[@]}" --auto-add-overlay \
  --extra-packages "$pkgs" -I "$android" -A "$out/assets" -F "$out/resources.ap_"
rm -f "$gen/com/telrotro/app/R.java"   # the committed R of the app is kept
cat > "$out/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$out/assets
android_custom_package=com.telrotro.app
P
