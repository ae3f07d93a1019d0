#!/usr/bin/env bash
# Run by the POM (generate-sources), from the project root. Unzips the AARs that
# maven-dependency-plugin copied (app ones into target/classes, test-only ones into
# target/test-classes), makes R for the app and every AAR package with aapt, and writes
# Robolectric's com/android/tools/test_config.properties.
set -euo pipefail
T=$PWD/target PKG=com.bhojpuridhamaka.videos
trap 'rm -rf "$T/aars-main" "$T/aars-all"' EXIT
rm -rf "$T/classes" "$T/test-classes" "$T/aar" "$T/generated-sources/r" "$T/assets"
mkdir -p "$T/classes" "$T/test-classes" "$T/aar" "$T/generated-sources/r" "$T/assets"
res=(-S src/main/res) pkgs=()
for aar in "$T"/aars-all/*.aar; do
  name=$(basename "$aar" .aar) d=$T/aar/$name out=$T/classes
  [ -e "$T/aars-main/$name.aar" ] || out=$T/test-classes
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
  done
  [ "$out" = "$T/classes" ] || continue
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$T/assets/"; fi
  if [ -d "$d/res" ] || [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
if [ -d src/main/assets ]; then cp -r src/main/assets/. "$T/assets/"; fi
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx "$PKG" | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
P
