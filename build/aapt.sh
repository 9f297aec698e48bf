#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path and runs
# Debian's aapt: R for the app and for each library with resources, and the resource package that
# Robolectric loads (target/brividor.ap_, named in test_config.properties). $1: the local Maven repository.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/aar-unpacked
res=(-S src/main/res)
pkgs=()
for aar in $t/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar-unpacked/$name
    [ -d "$dir" ] || { mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"; }
    # androidx.test's AARs are Robolectric's own (test) dependencies
    case "$name" in monitor-*|espresso-*) out=$t/test-classes ;; *) out=$t/classes ;; esac
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
    case "$name" in monitor-*|espresso-*) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    -F $t/brividor.ap_ --extra-packages "$extra"
# The checked-in com/brividor/Manifest.java is the one Manifest class; the libraries need none.
find $t/generated-sources/r -name Manifest.java -delete
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$t/brividor.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.brividor
EOF
# The tests' copy of android-all, without android.os.Build (see the surefire settings in pom.xml).
all=$1/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar
if [ ! -f $t/android-all-test.jar ]; then
    cp "$all" $t/android-all-test.tmp && zip -qd $t/android-all-test.tmp 'android/os/Build.class' 'android/os/Build$*'
    mv $t/android-all-test.tmp $t/android-all-test.jar
fi
