#!/usr/bin/env bash
# Called by Maven at generate-sources: puts the AARs' classes on the class paths (Maven puts no AAR
# there), runs aapt over the app's and the AARs' resources, and tells Robolectric where they are.
# Usage: aapt.sh TARGET_DIR GENERATED_R_DIR
set -euo pipefail
target=$1 gen=$2
root=$(cd "$(dirname "$0")/.." && pwd)
ex=$target/aar/x
rm -rf "$ex" "$gen"
mkdir -p "$ex" "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res=(-S "$root/src/main/res") pkgs=()
for aar in $(cd "$target/aar/all" && find . -name '*.aar' | sort); do
  dir=$ex/${aar%.aar}
  mkdir -p "$dir" && unzip -qo "$target/aar/all/$aar" -d "$dir"
  # AARs of the app itself go to target/classes, the tests' own (Robolectric's) to test-classes.
  out=$target/test-classes
  if [ -f "$target/aar/main/$aar" ]; then
    out=$target/classes
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
done
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$gen" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.belredex.mia.dam_hospital
PROPS
