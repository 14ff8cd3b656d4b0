#!/usr/bin/env bash
# Builds the resources the way the Android build would: R.java for the app (both
# com.velderen.view.activity and com.velderen) and for every library AAR, and the
# resource package that Robolectric loads. Also puts each AAR's classes.jar (and
# libs/*.jar) into target/classes, since Maven puts no AAR on a class path.
# Usage: build/aapt.sh <dir of the .aar files> <target dir>
set -euo pipefail
aars=$1
target=$2
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/generated-sources/r"

args=(-S "$root/src/main/res")
packages=com.velderen:com.luck.picture.lib
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    if [ ! -d "$dir" ]; then
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes"; fi
        done
    fi
    if [ -d "$dir/res" ]; then
        args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        if [ -n "$pkg" ]; then packages="$packages:$pkg"; fi
    fi
done

aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" "${args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" \
    --extra-packages "$packages" \
    -F "$target/resources.ap_"
