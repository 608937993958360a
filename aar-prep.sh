#!/bin/sh
# AAR + resource step for a plain-Maven Android build (called by exec-maven-plugin in generate-sources).
# In : target/aar/main.txt, target/aar/test.txt  (':'-separated .aar paths in dependency order, written by
#      maven-dependency-plugin:build-classpath), src/main/AndroidManifest.xml, src/main/res, src/main/assets, src/main/h5
# Out: classes.jar (+ libs/*.jar) of each AAR unpacked into target/classes (test-only AARs: target/test-classes)
#      src/main/h5/<name>/ (the built-in web pages) zipped   -> target/h5-assets/<name>.zip (an asset)
#      R.java for the app package and every AAR package      -> target/generated-sources/aapt
#      compiled resources + assets (binary resources apk)    -> target/aapt/resources.ap_
#      Robolectric build-system config                       -> target/test-classes/com/android/tools/test_config.properties
# Needs: aapt, unzip, GNU sed/find/grep (Debian: apt-get install aapt android-framework-res unzip)
set -eu
FW=${1:-/usr/share/android-framework-res/framework-res.apk}
cd "$(dirname "$0")"
B=$(pwd)
T=$B/target
command -v aapt >/dev/null || { echo "aar-prep: aapt not found (apt-get install aapt)" >&2; exit 1; }
[ -f "$FW" ] || { echo "aar-prep: $FW missing (apt-get install android-framework-res)" >&2; exit 1; }

# up to date? (same AAR lists as last time, nothing in them, the manifest, res, assets or this script newer than
# the apk, AAR classes still in target/classes): skip, saving the unpack + aapt here and javac's R.java compile
mkdir -p "$T/aar"
{ cat "$T/aar/main.txt"; echo; cat "$T/aar/test.txt"; echo; } > "$T/aar/lists.now" 2>/dev/null || true
if [ -f "$T/aapt/resources.ap_" ] && [ -f "$T/test-classes/com/android/tools/test_config.properties" ] &&
   cmp -s "$T/aar/lists.now" "$T/aapt/lists" && [ -f "$T/classes/$(cat "$T/aapt/sentinel" 2>/dev/null)" ] &&
   [ -z "$(find src/main/AndroidManifest.xml src/main/res src/main/assets src/main/h5 "$B/aar-prep.sh" "$FW" \
          $(tr ':' ' ' < "$T/aar/lists.now") -newer "$T/aapt/resources.ap_" 2>/dev/null | head -n 1)" ]; then
  echo "aar-prep: up to date"; exit 0
fi
rm -rf "$T/aar/x" "$T/aar/ids" "$T/generated-sources/aapt" "$T/aapt"
mkdir -p "$T/aar/x" "$T/aar/ids/values" "$T/classes" "$T/test-classes/com/android/tools" \
         "$T/generated-sources/aapt" "$T/aapt"

manifest_pkg() { tr '\n' ' ' < "$1" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p'; }
APP_PKG=$(manifest_pkg src/main/AndroidManifest.xml)
# API level of the framework-res.apk aapt links against (Debian's: 29) and the attrs it defines
FW_API=$(aapt dump badging "$FW" | sed -n "s/^package: .*versionCode='\([0-9]*\)'.*/\1/p")
aapt dump resources "$FW" | sed -n 's/.* spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' \
  | sort -u > "$T/aar/fw-attrs.txt"

RES=""; RESDIRS=""; PKGS=""; SENTINEL=""; i=0
for scope in main test; do
  if [ "$scope" = main ]; then dest=$T/classes; else dest=$T/test-classes; fi
  for aar in $(tr ':' ' ' < "$T/aar/$scope.txt" 2>/dev/null || true); do
    i=$((i + 1))
    d=$T/aar/x/$i-$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then
        unzip -q -o "$j" -d "$dest"
        if [ "$scope" = main ]; then SENTINEL=$(unzip -Z1 "$j" | grep '\.class$' | head -n 1 || true); fi
      fi
    done
    if [ "$scope" = main ] && [ -d "$d/res" ]; then
      RES="$RES -S $d/res"; RESDIRS="$RESDIRS $d/res"
      # resource folders for a newer API than the framework (values-v31, color-v31, ...) use framework
      # attributes/colors that framework-res doesn't have: drop them (the API <= FW_API fallbacks stay)
      for r in "$d"/res/*-v[0-9]*; do
        if [ -d "$r" ] && [ "${r##*-v}" -gt "$FW_API" ]; then rm -rf "$r"; fi
      done
      # aapt v1 can't read these aapt2-era idioms found in AARs:
      #   <id name="x"/>                              (lifecycle, savedstate)  -> <item type="id" name="x"/>
      #   <attr format="float" name="android:alpha"/> (constraintlayout 2)     -> drop format on android: attrs
      #   <dimen name="x">30%</dimen>                 (material >= 1.5)        -> fraction item
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
        -e 's|<attr format="[^"]*" name="android:\([^"]*\)"|<attr name="android:\1"|g' \
        -e 's|<attr name="android:\([^"]*\)" format="[^"]*"|<attr name="android:\1"|g' \
        -e 's|<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>|<item name="\1" type="dimen" format="fraction">\2</item>|g' {} +
      #   <macro name="x">?attr/y</macro>             (material >= 1.7)        -> inline @macro/x, drop the macro
      if grep -qs '<macro ' "$d"/res/values/*.xml; then
        { echo '/@macro\//{'
          sed -n 's|.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*|s#@macro/\1\\([^A-Za-z0-9_]\\)#\2\\1#g|p' "$d"/res/values/*.xml
          echo '}'; } > "$d/macros.sed"
        grep -rl '@macro/' "$d/res" | xargs -r sed -i -f "$d/macros.sed"
        sed -i '/<macro name=/d' "$d"/res/values/*.xml
      fi
    fi
    # an AAR with a non-empty R.txt has code reading <its package>.R: have aapt write that R class too
    if [ "$scope" = main ] && [ -s "$d/R.txt" ]; then
      p=$(manifest_pkg "$d/AndroidManifest.xml")
      if [ -n "$p" ] && [ "$p" != "$APP_PKG" ]; then PKGS="$PKGS $p"; fi
    fi
  done
done
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"
PKGS=$(echo $PKGS | tr ' ' '\n' | sort -u | paste -sd: -)

# framework attributes newer than FW_API still named in the AARs' remaining resources (androidx.core >= 1.7:
# <declare-styleable name="ColorStateListItem"><attr name="android:lStar"/>):
#  - in a declare-styleable, android:x becomes a private attr android_x: R.styleable.<S>_android_x keeps
#    its name (the library's code reads it), and as nothing sets it, TypedArray.hasValue() is false for it
#  - an android:x="..." XML attribute or <item name="android:x"> style item is dropped
if [ -n "$RESDIRS" ]; then
  grep -rhoE '(name="android:[A-Za-z0-9_]+"|android:[A-Za-z0-9_]+=|\?android:(attr/)?[A-Za-z0-9_]+)' $RESDIRS \
    | sed -E 's/^name="//; s/"$//; s/=$//; s/^\?android:(attr\/)?/android:/; s/^android://' | sort -u \
    | comm -23 - "$T/aar/fw-attrs.txt" > "$T/aar/new-attrs.txt"
  if [ -s "$T/aar/new-attrs.txt" ]; then
    echo "aar-prep: framework attrs newer than API $FW_API, rewritten: $(paste -sd' ' "$T/aar/new-attrs.txt")"
    while read -r a; do
      echo "s#<attr name=\"android:$a\"/>#<attr name=\"android_$a\" format=\"float|integer|boolean|color|dimension|reference|string\"/>#g"
      echo "s#<item name=\"android:$a\">[^<]*</item>##g"
      echo "s# android:$a=\"[^\"]*\"##g"
    done < "$T/aar/new-attrs.txt" > "$T/aar/new-attrs.sed"
    grep -rlE "android:($(paste -sd'|' "$T/aar/new-attrs.txt"))[\"=]" $RESDIRS | xargs -r sed -i -f "$T/aar/new-attrs.sed"
  fi
fi

# aapt v1 rejects "@id/x" when x is only created by a later "@+id/x" (aapt2 accepts it; material and
# ConstraintLayout layouts do this): declare every @+id up front in a generated values file
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' src/main/res "$T"/aar/x/*/res 2>/dev/null | sed 's|^@+id/||' | sort -u |
    sed 's|.*|  <item type="id" name="&"/>|'
  echo '</resources>'; } > "$T/aar/ids/values/ids.xml"
RES="$RES -S $T/aar/ids"
# the built-in web resources: each src/main/h5/<name>/ folder becomes the asset <name>.zip (h5_res_<version>.zip)
rm -rf "$T/h5-assets"; mkdir -p "$T/h5-assets"
for d in src/main/h5/*/; do
  if [ -d "$d" ]; then jar --create --no-manifest --file "$T/h5-assets/$(basename "$d").zip" -C "$d" .; fi
done
ASSETS="-A $T/h5-assets"
if [ -d src/main/assets ]; then ASSETS="$ASSETS -A src/main/assets"; fi
if [ -d src/main/res ]; then RES="-S src/main/res $RES"; fi

# first -S wins: the app's res, then the AARs in Maven dependency order
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml $RES $ASSETS \
  -I "$FW" -J "$T/generated-sources/aapt" -F "$T/aapt/resources.ap_" \
  ${PKGS:+--extra-packages "$PKGS"}

cp "$T/aar/lists.now" "$T/aapt/lists"
echo "$SENTINEL" > "$T/aapt/sentinel"   # one unpacked AAR class: gone from target/classes = redo

# read by Robolectric (binary resources mode) from the test classpath
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/aapt/resources.ap_
android_custom_package=$APP_PKG
EOF
