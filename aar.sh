#!/bin/bash
# Run by Maven (generate-sources) after maven-dependency-plugin copied every AAR into target/aar/.
# Puts the AARs' classes into target/classes, then lets Debian's aapt (v1) write R.java for the app
# and for each library package whose classes use their own R, and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
for a in target/aar/*.aar; do
  unzip -qo "$a" -d "${a%.aar}"
  for j in "${a%.aar}"/classes.jar "${a%.aar}"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d target/classes; fi
  done
done
res=(-S src/main/res) pkgs=()
for d in target/aar/*/; do
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
  if [ -s "$d/R.txt" ] && grep -rqaF "${p//.//}/R\$" target/classes; then pkgs+=("$p"); fi
done
# the bundled cover flow and carousel sources read R.attr/R.id of their own packages
pkgs+=(com.sample.coverflow_library com.sample.carousel_library)
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J target/generated-sources/r -F target/resources.ap_
