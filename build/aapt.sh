#!/bin/bash
# Unpacks the AARs into the class folders, then makes R and the resource package with Debian's aapt.
set -e
target=$1 gen=$2
mkdir -p "$target/classes" "$target/test-classes" "$gen"
res=() packages=()
for aar in "$target"/aar/*/*/*.aar; do
    dir=${aar%.aar}
    classes=$target/classes
    [[ $aar == */aar/test/* ]] && classes=$target/test-classes
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*'
    done
    [[ $aar == */aar/test/* ]] && continue
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
    -F "$target/resources.ap_"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=pgo.litedev.com.pokegomap
PROPS
