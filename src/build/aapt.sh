#!/usr/bin/env bash
# Unpacks every AAR (its classes.jar and libs/*.jar onto the class path in target/classes), then
# makes R (for the app, the manifest package and every AAR package) and the resource apk that
# Robolectric reads, with Debian's aapt. Arguments: the folder of AAR files, the build folder.
set -euo pipefail
aarfiles=$1; out=$2; base=$(cd "$(dirname "$0")/../.." && pwd)
aars=$out/aars
mkdir -p "$aars" "$out/classes" "$out/generated-sources/r"
packages=com.ralnevik
overlays=()
for aar in "$aarfiles"/*.aar; do
    dir=$aars/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -x "META-INF/MANIFEST.MF" -d "$out/classes"; fi
        done
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        overlays+=(-S "$dir/res")
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
done
aapt package -f -m --auto-add-overlay --no-crunch \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${overlays[@]}" \
    -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" --extra-packages "$packages" -F "$out/resources.ap_"
