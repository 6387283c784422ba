#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar: their classes go to target/classes and their
# res to aapt, which makes R for the app and each library and the resource apk Robolectric reads.
set -e
out=target/aar-unpacked
gen=target/generated-sources/r
rm -rf "$out" "$gen"
mkdir -p "$out" "$gen" target/classes
res=""
packages=""
for aar in target/aar/*.aar; do
    dir="$out/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d target/classes
    fi
    if [ -d "$dir/res" ]; then
        res="$res -S $dir/res"
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        packages="${packages:+$packages:}$package"
    fi
done
# Debian's aapt reads older spellings: <item type="id">, @+id/ references, and no format on
# re-declared android: attributes.
find "$out" -path '*/res/*' -name '*.xml' -exec sed -i \
    -e 's/<id name=\("[^"]*"\) *\/>/<item type="id" name=\1\/>/g' \
    -e 's/"@id\//"@+id\//g' \
    -e 's/<attr format="[^"]*" name="\(android:[^"]*\)"/<attr name="\1"/g' \
    -e 's/<attr name="\(android:[^"]*\)" format="[^"]*"/<attr name="\1"/g' {} +
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -F target/app.ap_ --extra-packages "$packages"
