#!/bin/bash
# Build step run by Maven (generate-sources): puts the unpacked AARs' classes on the
# class path and makes R and the binary resources that Robolectric loads, with Debian's aapt.
set -e
FRAMEWORK="$1"
T=target
mkdir -p $T/classes $T/aar-test-classes $T/generated-sources/r $T/aar-res $T/test-config/com/android/tools
RES=(); PKGS=()
for a in $T/aar-files/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$a" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true; }
done
for d in $T/aar/*/; do
  name=$(basename "$d")
  out=$T/classes
  case "$name" in monitor-*) out=$T/aar-test-classes;; esac
  for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*' 2>/dev/null || true; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    if [ ! -d "$T/aar-res/$name" ]; then
      cp -r "$d/res" "$T/aar-res/$name"
      python3 build/fixres.py "$T/aar-res/$name"
    fi
    RES+=(-S "$T/aar-res/$name")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
APP_RES=(); [ -d src/main/res ] && APP_RES=(-S src/main/res)
EXTRA=$(IFS=:; echo "io.summa.coligo.grid:${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${APP_RES[@]}" "${RES[@]}" \
  -I "$FRAMEWORK" -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$EXTRA" --min-sdk-version 26 --target-sdk-version 34
cat > $T/test-config/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/$T/resources.ap_
android_custom_package=com.tallerex.mobile2019
PROPS
# android:lStar (API 31) is dropped from the libraries' resources above; androidx.core still reads its
# styleable index, which then stands for the library's own lStar attribute.
find $T/generated-sources/r -name R.java -exec sed -i -E 's/^(\s*)public static final int ColorStateListItem_lStar = ([0-9]+);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' {} +
