#!/bin/bash
# The Android steps that Maven has no plugin for, run by pom.xml in generate-sources:
# 1. unpack the AARs that Maven copied to target/aars: their classes go to target/classes (so they
#    are on every class path), their res/ and package names go to aapt;
# 2. aapt makes R (target/generated-sources/r) and the resource APK (target/app.apk), which
#    Robolectric reads through com/android/tools/test_config.properties;
# 3. butterknife-compiler generates the missing *_ViewBinding classes in a -proc:only pass over every
#    source but the committed bindings and their nine owners (javac finds those on -sourcepath).
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
CP=$(cat "$T/compile.classpath")
mkdir -p "$T/aar" "$T/classes/com/android/tools" "$T/bk"
T=$(realpath --relative-to=. "$T")
rm -rf "$T/generated-sources/r" "$T/generated-sources/butterknife"
mkdir -p "$T/generated-sources/r" "$T/generated-sources/butterknife"

RES=()
PKGS=()
for a in "$T"/aars/*.aar; do
    d=$T/aar/$(basename "$a" .aar)
    if [ ! -d "$d" ]; then
        mkdir -p "$d"
        unzip -qqo "$a" -d "$d"
        if [ -f "$d/classes.jar" ]; then unzip -qqo "$d/classes.jar" -d "$T/classes"; fi
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        RES+=(-S "$d/res")
        PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done

aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
    -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/app.apk"

cat > "$T/classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$(realpath "$T/app.apk")
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.branetra.gbdistribution
EOF

OWNERS='/(OrderMsgListAty|SystemMsgListAty|HistorySuggestionActivity|CapitalDetailsActivity|WorkOrderDetailActivity|OrderFragment|WorkOrderFragment|OrderAdapter|HistorySuggestionAdpter)\.java$'
find src/main/java -name '*.java' ! -name '*_ViewBinding.java' | grep -Ev "$OWNERS" > "$T/bk/sources"
EXPORTS=()
for p in tree util code; do EXPORTS+=("-J--add-exports=jdk.compiler/com.sun.tools.javac.$p=ALL-UNNAMED"); done
javac "${EXPORTS[@]}" -proc:only -implicit:none -encoding UTF-8 -nowarn \
    -processorpath "$CP" -cp "$CP:$T/classes" \
    -sourcepath "src/main/java:stubs/java:$T/generated-sources/r" \
    -s "$T/generated-sources/butterknife" -d "$T/bk" @"$T/bk/sources"
