#!/usr/bin/env bash
# Resource step of the build (called by app/pom.xml): Debian's aapt links src/main/res with the
# AARs' res folders as overlays against Android's framework-res.apk. It writes
#  - R.java under the app's package, every other R package that the code imports (one app's
#    resources split by name) and each AAR's own package;
#  - the resource package and test_config.properties that Robolectric loads.
# This aapt knows no res/navigation folder: graphs live in res/xml (root element <navigation>)
# and each R gets a `navigation` class holding their ids.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
libs=$top/libs/target/unpacked
out=$top/app/target
framework=/usr/share/android-framework-res/framework-res.apk

r_packages=(
  app core feature oa res resources scan sessions
  com.dravono.apps.core
  com.dravono.apps.feature.bravano com.dravono.apps.feature.chat com.dravono.apps.feature.login
  com.dravono.apps.feature.myvisits com.dravono.apps.feature.people com.dravono.apps.feature.scan
  com.dravono.apps.feature.scan.card com.dravono.apps.feature.sessions com.dravono.apps.feature.videos
  com.dravono.feature.scan com.dravono.feature.sessions
)
res_args=(-S "$top/src/main/res")
for d in "$libs"/*/; do
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && r_packages+=("$pkg")
done
# The AARs' assets (such as libphonenumber's metadata, which the phone number input reads) join the app's.
assets=$out/merged-assets
rm -rf "$assets" && mkdir -p "$assets"
for d in "$top/src/main/assets" "$libs"/*/assets; do
  if [ -d "$d" ]; then cp -r "$d/." "$assets/"; fi
done
res_args+=(-A "$assets")
extra=$(printf '%s\n' "${r_packages[@]}" | sort -u | paste -sd:)

# The AARs' resources were made for aapt2; three of its forms are written in aapt's: <id name="x"/>
# as <item type="id" name="x"/>, a format given to a framework attribute in a styleable is left
# to the framework, and a layout's forward reference @id/x becomes @+id/x.
grep -rl '<id name=' "$libs"/*/res/values*/ 2>/dev/null | xargs -r sed -i 's|<id name="\([^"]*\)"[ ]*/>|<item type="id" name="\1"/>|g'
grep -rl '<attr format="[^"]*" name="android:' "$libs"/*/res/values*/ 2>/dev/null | xargs -r sed -i 's|<attr format="[^"]*" name="android:|<attr name="android:|g'
grep -rl '"@id/' "$libs"/*/res/layout*/ 2>/dev/null | xargs -r sed -i 's|"@id/|"@+id/|g'

rm -rf "$out/generated-sources/r"
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$top/src/main/AndroidManifest.xml" "${res_args[@]}" -I "$framework" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$extra"

navs=$(grep -l '^<navigation' "$top"/src/main/res/xml/*.xml 2>/dev/null | xargs -r -n1 basename | sed 's/\.xml$//' | paste -sd'|' || true)
if [ -n "$navs" ]; then
  find "$out/generated-sources/r" -name R.java | while read -r r; do
    NAVS="$navs" perl -0pi -e '
      my ($xml) = /public static final class xml \{(.*?)\n    \}/s;
      my @ids = $xml =~ /public static final int ($ENV{NAVS})=(0x[0-9a-f]+);/g;
      my $cls = "    public static final class navigation {\n";
      while (my ($n, $v) = splice(@ids, 0, 2)) { $cls .= "        public static final int $n=$v;\n"; }
      s/\}\s*$/$cls    }\n}\n/;' "$r"
  done
fi

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$assets
android_custom_package=com.dravono.apps.android.mining
PROPS
