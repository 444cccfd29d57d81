#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts each classes.jar's classes on the class path
# (target/classes, or target/test-classes for test AARs) and makes R and the resource APK with aapt.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
res=() packages=(com.zalvilor.android.browser com.elviro)
unpack() { # unpack <aar dir> <classes dir>
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$T/aar/$(basename "$aar" .aar)
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir" && (cd "$dir" && jar xf "$OLDPWD/$aar")
        fi
        mkdir -p "$2"
        [ -f "$dir/classes.jar" ] && (cd "$2" && jar xf "$OLDPWD/$dir/classes.jar")
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    done
}
unpack $T/aars $T/classes
res_main=("${res[@]}")
packages_main=("${packages[@]}")
unpack $T/test-aars $T/test-classes
rm -rf $T/classes/META-INF $T/test-classes/META-INF
mkdir -p $T/generated-sources/r
extra=$(IFS=:; echo "${packages_main[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_main[@]}" \
    -I "$FRAMEWORK" -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
