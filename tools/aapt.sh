#!/usr/bin/env bash
# generate-sources (exec-maven-plugin): aapt.sh <basedir> <build dir>. Needs apt: aapt android-framework-res unzip
set -euo pipefail
base=$1 out=$2
fw=/usr/share/android-framework-res/framework-res.apk          # Android 10 (API 29) framework resources
x=$out/aar-unpacked gen=$out/generated-sources/aapt stub=$out/aapt-android-stub
rm -rf "$x" "$gen" "$stub"; mkdir -p "$x" "$gen" "$stub/res/values" "$out/classes"
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }
res=(-S "$base/src/main/res")          # app first: the first -S wins, later ones are overlays
pkgs=()
for aar in "$out"/aar/*.aar; do        # put there by maven-dependency-plugin:copy-dependencies
  d=$x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do   # AAR code -> target/classes (on compile + test class paths)
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out/classes"; fi
  done
  if [ -d "$d/res" ]; then             # aapt (v1) lacks aapt2's <id name=".."/> shorthand
    find "$d/res" -path '*/values*' -name '*.xml' \
      -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(pkg_of "$d/AndroidManifest.xml")"); fi   # library needs an R class
done
# androidx.core 1.9 declares android:lStar (API 31), unknown to framework-res 29: a stub 'android'
# package gives aapt that attribute with its real id (android.R.attr.lStar in android-all 15).
echo '<manifest package="android"/>' > "$stub/AndroidManifest.xml"
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' \
  > "$stub/res/values/attrs.xml"
aapt package -f -x -M "$stub/AndroidManifest.xml" -S "$stub/res" -F "$stub/android-stub.apk" > "$stub/aapt.log" 2>&1 \
  || { cat "$stub/aapt.log" >&2; exit 1; }
# one aapt run: R.java for the app and, with the same ids, for every library package; resources apk for Robolectric
if ! aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
     -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -I "$fw" -I "$stub/android-stub.apk" \
     -A "$base/src/main/assets" -J "$gen" -F "$out/resources.ap_" > "$out/aapt.log" 2>&1; then
  grep -v 'entryCount' "$out/aapt.log" >&2; exit 1    # 'beyond type entryCount' warnings come from the stub
fi
# Robolectric's build-system API file (what AGP writes): manifest + binary resources apk
mkdir -p "$out/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$base/src/main/AndroidManifest.xml" "$out/resources.ap_" "$(pkg_of "$base/src/main/AndroidManifest.xml")" \
  > "$out/test-classes/com/android/tools/test_config.properties"
