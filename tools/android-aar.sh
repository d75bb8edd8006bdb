#!/usr/bin/env bash
# Run by Maven (generate-sources). Makes the AAR dependencies usable by a plain Maven build:
#  - unpacks each AAR; its classes.jar (and libs/*.jar) go into target/classes (main scope)
#    or target/test-classes (test scope)
#  - compiles each main AAR's res/ and the app's src/main/res with aapt2, links them with
#    src/main/AndroidManifest.xml against the framework-res.apk into target/resources.ap_
#  - writes R.java for the app package and every library package to target/generated-sources/r
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd)
T=${2:-$BASE/target}
FW=${3:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)

rm -rf "$T/aar" "$T/res-flat" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/res-flat" "$T/generated-sources/r" "$T/classes" "$T/test-classes"

pkgs=()
overlays=()
for scope in main test; do
  dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
  for aar in "$T"/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    [ $scope = main ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      aapt2 compile --dir "$dir/res" -o "$T/res-flat/$name.zip"
      overlays+=(-R "$T/res-flat/$name.zip")
      pkgs+=("$pkg")
    elif [ -s "$dir/R.txt" ]; then
      pkgs+=("$pkg")
    fi
  done
done

aapt2 compile --dir "$BASE/src/main/res" -o "$T/res-flat/app.zip"
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx "$APP_PKG" | sort -u | paste -sd: -)
aapt2 link -I "$FW" --manifest "$MANIFEST" -o "$T/resources.ap_" \
  --auto-add-overlay "${overlays[@]}" -R "$T/res-flat/app.zip" \
  --java "$T/generated-sources/r" --extra-packages "$extra" \
  --output-text-symbols "$T/R.txt"

echo "android-aar.sh: $(ls "$T"/aars/main/*.aar | wc -l) main AARs, R for $APP_PKG + $(echo "$extra" | tr : '\n' | wc -l) library packages"
