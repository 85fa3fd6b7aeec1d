#!/usr/bin/env bash
# Resource step of the Maven build (run by maven-antrun-plugin in generate-sources, from the project root).
# 1. Unzips every AAR that copy-dependencies put in target/aars; its classes.jar and libs/*.jar go into
#    target/classes, so kotlinc, javac and surefire see them.
# 2. Rewrites the libraries' res into a form that Debian's aapt v1 reads.
# 3. Stages the app's res with navigation/ as xml/, runs aapt, and adds R.navigation to the app's R.
# Needs: apt-get install aapt android-framework-res
set -euo pipefail
T=target
AARS=$T/aars
OUT=$T/aar
GEN=$T/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
TARGET_SDK=34

rm -rf "$OUT" "$GEN" "$T/res-app" "$T/res-ids"
mkdir -p "$OUT" "$GEN" "$T/classes" "$T/res-app" "$T/res-ids/values"

libres=()
packages=()
for aar in "$AARS"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$OUT/$name
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
  done
  if [ -d "$dir/res" ]; then
    # API levels above the framework-res that aapt links against.
    find "$dir/res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
    find "$dir/res" -name '*.xml' -exec perl -0pi -e '
      s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
      s/(<attr\b[^>]*?)\s+format="[^"]*"([^>]*name="android:)/$1$2/g;
      s/(<attr\b[^>]*name="android:[^"]*"[^>]*?)\s+format="[^"]*"/$1/g;
      s/<attr name="android:lStar"\s*\/>//g;
      s/\s+android:lStar="[^"]*"//g;
      s/<dimen name="([^"]+)">([0-9.]+%)<\/dimen>/<item name="$1" type="dimen" format="fraction">$2<\/item>/g;
    ' {} +
    libres+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# Forward @id/ references in the libraries' layouts: declare every id that their R.txt lists.
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  cat "$OUT"/*/R.txt 2>/dev/null | awk '$2 == "id" { print $3 }' | sort -u | sed 's/.*/  <item type="id" name="&"\/>/'
  echo '</resources>'
} > "$T/res-ids/values/ids.xml"

# The app's res: aapt v1 has no navigation type, so the graphs go in as xml.
cp -r src/main/res/. "$T/res-app/"
for d in "$T"/res-app/navigation*; do
  [ -d "$d" ] || continue
  dest=$T/res-app/xml${d##*/navigation}
  mkdir -p "$dest"
  mv "$d"/* "$dest"/
  rmdir "$d"
done
navs=$(ls src/main/res/navigation 2>/dev/null | sed 's/\.xml$//')
{ grep -rl '@navigation/' "$T/res-app" || true; } | xargs -r sed -i 's/@navigation\//@xml\//g'

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S "$T/res-app" -S "$T/res-ids" "${libres[@]}" \
  -I "$FRAMEWORK" -J "$GEN" --custom-package dev.qualeren.admin --extra-packages "$extra" \
  --non-constant-id --min-sdk-version 21 --target-sdk-version $TARGET_SDK -0 arsc -F "$T/resources.ap_"

# R.navigation.<graph> = R.xml.<graph>
R=$GEN/dev/qualeren/admin/R.java
{
  echo '    public static final class navigation {'
  for n in $navs; do
    awk -v n="$n" '/class xml/ { x = 1 } x && $4 ~ "^" n "=" { print; exit }' "$R"
  done
  echo '    }'
} > "$T/navigation.java"
sed -i "/^public final class R {/r $T/navigation.java" "$R"
