#!/bin/bash
# Runs at generate-sources: unpacks the AARs that the dependency plugin copied to target/aars onto
# the class paths, then lets Debian's aapt make R and the resource package that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar $T/generated-sources/r $T/android
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r $T/android

RES_ARGS=()
PACKAGES=()
for scope in main test; do
    dest=$T/classes
    [ $scope = test ] && dest=$T/test-classes
    for aar in $T/aars/$scope/*.aar; do
        [ -e "$aar" ] || continue
        dir=$T/aar/$(basename "$aar" .aar)
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && { unzip -qo "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
        done
        if [ $scope = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            RES_ARGS+=(-S "$dir/res")
            PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done

ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
# The older code also reads R through com.galtatix.media.base.R.
PACKAGES+=(com.galtatix.media.base)
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/android/resources.ap_ \
    ${EXTRA:+--extra-packages $EXTRA}

# The app's own Manifest.java already names the permission that the manifest declares.
rm -f $T/generated-sources/r/com/galtatix/media/Manifest.java

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/$T/android/resources.ap_
android_custom_package=com.galtatix.media
PROPS
