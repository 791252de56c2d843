#!/usr/bin/env bash
# Puts the classes of the AAR libraries on the class paths and makes R and the resource apk with aapt.
set -euo pipefail
out=$1
rm -rf "$out/aar"
mkdir -p "$out/aar" "$out/classes" "$out/test-classes" "$out/generated-sources/r"
res=(-S src/main/res)
packages=()
for kind in main test; do
	classes=$out/classes
	[ $kind = test ] && classes=$out/test-classes
	for aar in "$out/aars-$kind"/*.aar; do
		[ -e "$aar" ] || continue
		dir=$out/aar/$(basename "$aar" .aar)
		unzip -qo "$aar" -d "$dir"
		for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
			[ -e "$jar" ] && unzip -qo "$jar" -d "$classes"
		done
		if [ $kind = main ]; then
			[ -d "$dir/res" ] && res+=(-S "$dir/res")
			[ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
		fi
	done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
	-I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A src/main/assets \
	--extra-packages "$(IFS=:; echo "${packages[*]}")" \
	-J "$out/generated-sources/r" -F "$out/resources.ap_"
