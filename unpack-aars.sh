#!/bin/bash
# Build step that pom.xml runs in generate-sources, from the project's folder. Maven can't use an
# AAR: this puts each AAR's jars into target/classes (the test-only ones into a folder that surefire
# adds), runs Debian's aapt over the app's and the AARs' resources, and tells Robolectric where the
# app is.
set -e
t=target
rm -rf $t/aar/x $t/aar/test-classes
mkdir -p $t/aar/x $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=""
for aar in $t/aar/main/*.aar $t/aar/test/*.aar; do
    name=$(basename $aar .aar)
    case $aar in
        */test/*) if [ -e $t/aar/main/$name.aar ]; then continue; fi; out=$t/aar/test-classes ;;
        *) out=$t/classes ;;
    esac
    unzip -qo $aar -d $t/aar/x/$name
    for jar in $t/aar/x/$name/classes.jar $t/aar/x/$name/libs/*.jar; do
        if [ -f $jar ]; then unzip -qo $jar -d $out; fi
    done
    if [ -d $t/aar/x/$name/res ]; then res="$res -S $t/aar/x/$name/res"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
    --extra-packages android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:com.google.android.gms
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.app.chemistry.ui\n' \
    "$PWD/$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $t/test-classes/com/android/tools/test_config.properties
