#!/bin/bash
# Unpacks the library aars that Maven copied to target/aars, puts their classes on the class path
# (target/classes) and builds R and the resource apk with Debian's aapt.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/generated-sources/r
res_args=()
packages=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
  # aapt 10 does not know android:lStar (API 31); core declares it in its own styleable.
  [ -f "$dir/res/values/values.xml" ] && sed -i 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|' "$dir/res/values/values.xml"
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/applockmanager.ap_
