#!/usr/bin/env bash
# Unzips the support aars (classes into target/classes, res beside them) and runs aapt,
# which writes com.brironia.swfplayer.R and target/resources.ap_ for Robolectric.
set -euo pipefail
aars=target/aars
mkdir -p target/classes target/generated-sources/r
res=()
[ -d src/main/assets ] && res+=(-A src/main/assets)
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  mkdir -p "$aars/$name"
  (cd "$aars/$name" && jar xf "../$name.aar" classes.jar $( [ "$name" = monitor ] || echo res ) 2>/dev/null || true)
  [ "$name" = monitor ] && continue
  (cd target/classes && jar xf "../aars/$name/classes.jar")
  [ -d "$aars/$name/res" ] && res+=(-S "$aars/$name/res")
done
aapt package -f -m --auto-add-overlay \
  --extra-packages android.support.design:android.support.v7.appcompat:android.support.compat \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
