#!/usr/bin/env bash
# Unpacks the AARs (each in its own folder), puts their classes into the output folders and has aapt
# make R (for the app, its libraries and every AAR with resources) and the compiled resources .apk.
# usage: android.sh <AARs> <classes folder> <R source folder> <resources .apk> <test AARs> <test classes folder>
set -euo pipefail
main=$(cd "$(dirname "$0")/../src/main" && pwd)
args=() pkgs=smo.edian.libs.base:smo.edian.libs.widget
unpack() { # <AARs> <classes folder>: prints each unpacked AAR's folder
    mkdir -p "$2"
    for aar in $(find "$1" -name '*.aar' | sort); do
        local dir=${aar%.aar}
        if [ ! -d "$dir" ]; then
            unzip -qo "$aar" -d "$dir"
            [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$2"
        fi
        echo "$dir"
    done
}
unpack "$5" "$6" > /dev/null
for dir in $(unpack "$1" "$2"); do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        args+=(-S "$dir/res")
        pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    fi
done
mkdir -p "$3" "$(dirname "$4")"
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" -S "$main/res" "${args[@]}" \
    -A "$main/assets" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$3" --extra-packages "$pkgs" -F "$4"
