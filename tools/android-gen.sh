#!/usr/bin/env bash
# Run by Maven at generate-sources (pom.xml, exec-maven-plugin): what the Android Gradle plugin would do.
# - explodes the AARs copied to target/aars/{main,test}: classes.jar into target/classes (main) or
#   target/test-classes (test), res/ compiled by aapt2 (Debian's aapt package, see install-android-tools.sh);
# - links the library res and then src/main/res (+ src/main/assets) against framework-res.apk (API 29)
#   into target/app.ap_ (Robolectric reads it, see test_config.properties) and writes R.java for the app,
#   for every AAR package with a non-empty R.txt into target/generated-sources/r;
#   src/main/res-stable-ids.txt keeps the attr ids of the first commit's R$styleable.java files;
# - aidl over src/main/aidl into target/generated-sources/aidl.
set -euo pipefail
: "${BASEDIR:?}" "${BUILD_DIR:?}"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MAIN_SRC=$BASEDIR/src/main
AARS=$BUILD_DIR/aars
EXPLODED=$AARS/exploded
FLAT=$AARS/flat
GEN_R=$BUILD_DIR/generated-sources/r
GEN_AIDL=$BUILD_DIR/generated-sources/aidl
RES_APK=$BUILD_DIR/app.ap_
mkdir -p "$FLAT"
manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }
explode() {
  local aar=$1 classes_dir=$2 name dir
  name=$(basename "$aar" .aar); dir=$EXPLODED/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir" "$FLAT/$name.zip" && mkdir -p "$dir"
    # unzip exits 11 when one of the listed members is absent
    unzip -qo "$aar" 'classes.jar' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$dir" 2>/dev/null || [ $? -eq 11 ]
    if [ -d "$dir/res" ]; then
      # framework-res.apk is API 29: no android:lStar, no -v31 system colours
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' {} +
      find "$dir/res" -maxdepth 1 -type d -regex '.*-v3[0-9]' -exec rm -rf {} +
      aapt2 compile --dir "$dir/res" -o "$FLAT/$name.zip"
    fi
    touch "$dir/.done"
  fi
  if [ -f "$dir/classes.jar" ]; then mkdir -p "$classes_dir"; unzip -qo "$dir/classes.jar" -d "$classes_dir"; fi
}
overlays=(); packages=()
for aar in "$AARS"/main/*.aar; do
  [ -e "$aar" ] || continue
  explode "$aar" "$BUILD_DIR/classes"
  name=$(basename "$aar" .aar); dir=$EXPLODED/$name
  [ -f "$FLAT/$name.zip" ] && overlays+=(-R "$FLAT/$name.zip")
  [ -s "$dir/R.txt" ] && packages+=("$(manifest_package "$dir/AndroidManifest.xml")")
done
for aar in "$AARS"/test/*.aar; do [ -e "$aar" ] && explode "$aar" "$BUILD_DIR/test-classes"; done
rm -f "$FLAT/app.zip" && aapt2 compile --dir "$MAIN_SRC/res" -o "$FLAT/app.zip"
rm -rf "$GEN_R" && mkdir -p "$GEN_R"
extra=(); [ -f "$MAIN_SRC/res-stable-ids.txt" ] && extra+=(--stable-ids "$MAIN_SRC/res-stable-ids.txt")
[ -d "$MAIN_SRC/assets" ] && extra+=(-A "$MAIN_SRC/assets")
# libraries first, the app last: with -R a later file overrides an earlier one
aapt2 link -o "$RES_APK" -I "$FRAMEWORK_RES" --manifest "$MAIN_SRC/AndroidManifest.xml" \
  --auto-add-overlay "${extra[@]}" "${overlays[@]}" -R "$FLAT/app.zip" --java "$GEN_R" \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" \
  2> >(grep -v "warn: generated id 'android:id" >&2 || true)
# the first commit's R$styleable.java files stand in for the nested class (javac: duplicate class)
while IFS= read -r -d '' handwritten; do
  r="$GEN_R/$(dirname "${handwritten#"$MAIN_SRC/java/"}")/R.java"
  [ -f "$r" ] || continue
  awk '!skip && match($0, /^ *public static final class styleable \{/) { skip=1; ind=substr($0, 1, RSTART + index(substr($0, RSTART), "p") - 2); next }
       skip { if ($0 == ind "}" || $0 == ind "};") skip=0; next }
       { print }' "$r" > "$r.tmp" && mv "$r.tmp" "$r"
done < <(find "$MAIN_SRC/java" -name 'R$styleable.java' -print0)
rm -rf "$GEN_AIDL" && mkdir -p "$GEN_AIDL"
if [ -d "$MAIN_SRC/aidl" ]; then
  find "$MAIN_SRC/aidl" -name '*.aidl' -print0 | xargs -0 -r aidl --lang=java -I"$MAIN_SRC/aidl" -o "$GEN_AIDL"
fi
echo "android-gen: R.java for the app and ${#packages[@]} more packages, $RES_APK"
