#!/usr/bin/env bash
# Maven's generate-sources step: unpacks each AAR that target/aars.txt lists, puts its classes on
# javac's and surefire's classpath (target/classes), and runs Debian's aapt over the app's res/ and
# the AARs' res/ to write R.java and target/resources.ap_. Then tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
t=$top/target
rm -rf "$t/aars"
mkdir -p "$t/aars" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"

IFS=: read -r -a aars < <(cat "$t/aars.txt"; echo)
res=()
pkgs=()
n=0
for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    n=$((n + 1))
    d=$t/aars/$n
    unzip -qo "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
        case " ${pkgs[*]} " in *" $pkg "*) ;; *) pkgs+=("$pkg") ;; esac
    fi
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" \
    --extra-packages "$extra" -S src/main/res "${res[@]}"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=movies.os.android.pro.movhdv2
EOF
