#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes, resources compiled by
# aapt2), links them with the app's res/ against the framework, and writes R for the app, its modules
# and each AAR into target/generated-sources/r, and the resource table into target/app.ap_.
set -euo pipefail
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar $T/flat $T/generated-sources/r
mkdir -p $T/aar $T/flat $T/classes $T/generated-sources/r
# The module packages whose code reads its own R; the four R.java files of the first commit stay as they are.
PACKAGES=com.valriro.business:com.valriro.device:com.valriro.media:com.valriro.mediaplayer:com.valriro.orders:com.valriro.pay:com.valriro.peccancymodule:com.valriro.person:com.valriro.plaza:com.valriro.library
OVERLAYS=()
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [[ $pkg == android.support.* ]]; then
        # The old support library's res are older copies of androidx.core's: keep core's, make its R from them.
        PACKAGES=$PACKAGES:$pkg
    elif [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o $T/flat/$name.zip
        OVERLAYS+=(-R $T/flat/$name.zip)
        PACKAGES=$PACKAGES:$pkg
    fi
done
# SmartRefreshLayout's classes name the old support library: point them at AndroidX, as Jetifier would.
python3 scripts/jetify.py $(find $T/classes/com/scwang -name '*.class')
aapt2 compile --dir src/main/res -o $T/flat/app.zip
# The ids that the first commit's R.java files name, kept by the link.
for r in com/drarivel/widget com/valriro/map com/valriro/push com/valriro/share; do
    awk '/static final class/ {type=$5} /static final int [a-zA-Z_]+ = [0-9]+;/ && type != "styleable" {
        gsub(";", "", $7); printf "car.guard.cn:%s/%s = 0x%x\n", type, $5, $7}' src/main/java/$r/R.java
done | sort -u > $T/stable-ids.txt
aapt2 link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml --java $T/generated-sources/r \
    --extra-packages "$PACKAGES" --auto-add-overlay --stable-ids $T/stable-ids.txt \
    "${OVERLAYS[@]}" -R $T/flat/app.zip $( [ -d src/main/assets ] && echo -A src/main/assets ) -o $T/app.ap_
