#!/usr/bin/env bash
# Called by the build (pom.xml) from target/: opens the AARs that maven-dependency-plugin copied to
# aar/, puts their classes into classes/, makes R for the app and every AAR with Debian's aapt,
# and writes the resource apk and test_config.properties from which Robolectric loads the app.
set -euo pipefail
base=$1
framework_res=/usr/share/android-framework-res/framework-res.apk
rm -rf aar-res generated-sources/r
mkdir -p aar-res generated-sources/r classes test-classes/com/android/tools
res=()
pkgs=()
for aar in aar/*.aar; do
	dir=aar-res/$(basename "$aar" .aar)
	unzip -qo "$aar" -d "$dir"
	if [ -f "$dir/classes.jar" ]; then
		unzip -qo "$dir/classes.jar" -d classes -x 'META-INF/*'
	fi
	if [ -d "$dir/res" ]; then
		res+=(-S "$dir/res")
	fi
	pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
	-I "$framework_res" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J generated-sources/r -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.ap_
android_custom_package=com.my.lakshmistotrani
PROPERTIES
