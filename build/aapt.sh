#!/usr/bin/env bash
# Unpacks the AARs and the apklib that Maven copied to target/libs (Maven puts no AAR on a class
# path), puts their classes beside the app's own in target/classes, then builds the app's R classes
# and its resource package (target/resources.ap_) with Debian's aapt from src/main/res and the
# libraries' res/.
set -e
cd "$(dirname "$0")/.."
mkdir -p target/classes target/aar
for lib in target/libs/*.aar target/libs/*.apklib target/monitor/monitor.aar; do
  dir=target/aar/$(basename "${lib%.*}")
  [ "$lib" = target/monitor/monitor.aar ] && dir=target/monitor
  mkdir -p "$dir" && (cd "$dir" && jar xf "$OLDPWD/$lib")
done
for jar in target/libs/*.aar; do
  (cd target/classes && jar xf "$OLDPWD/target/aar/$(basename "${jar%.aar}")/classes.jar")
done
out=target/generated-sources/r
mkdir -p "$out"
res=(-S src/main/res)
packages=()
for lib in target/aar/*/; do
  [ -d "$lib/res" ] && res+=(-S "$lib/res")
  package=$(grep -o 'package="[^"]*"' "$lib/AndroidManifest.xml" | cut -d'"' -f2)
  [ -n "$package" ] && packages+=("$package")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$out" -F target/resources.ap_ "${assets[@]}" "${res[@]}"
