#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (classes.jar onto target/classes, res/ for
# aapt), then has aapt make R.java for the app and each AAR package and the binary resource file
# that Robolectric loads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
framework=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p "$out/classes" "$out/generated-sources/r"
res_args=() packages=()
for aar in "$out"/aar/*.aar; do
    dir="$out/aar/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out/classes"
    # The old support library is there only for Glide 3's class checks: classes, no resources.
    case "$dir" in "$out"/aar/com.android.support.*|"$out"/aar/android.arch.*) continue ;; esac
    if [ -d "$dir/res" ]; then
        # Debian's aapt predates the <id> tag that newer AARs write.
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
# WebViewActivity (first commit) sits in the player's package and uses R from there.
packages+=(com.xiao.nicevideoplayer)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" ${extra:+--extra-packages "$extra"} -I "$framework" \
    -F "$out/resources.ap_"
# Where Robolectric finds the app's manifest and binary resources.
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$out/resources.ap_
android_custom_package=com.dalmero.energy
PROPS
