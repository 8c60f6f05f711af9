#!/usr/bin/env bash
# generate-sources of app. Needs Debian's aapt + android-framework-res.
#  1. un-shade the kotlin-android-extensions compiler plugin for kotlin-maven-plugin's (unshaded) kotlin-compiler
#  2. aapt: app res + every AAR's res (exploded by android-libs) -> R.java and target/resources.ap_ (for Robolectric)
#  3. an R class for every library package, its inner classes extending the app R's
#  The code reads resources through two R packages (the app's and <code package>): both get one.
# usage: app-prepare.sh <app package> <framework-res.apk> <exploded aar dir> <build dir> <project root> <java> <code package>
set -euo pipefail
PKG=$1 FW=$2 AARS=$3 T=$4 BASE=$5 JAVA=$6 CODEPKG=$7
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }

KP="$T/kotlin-plugins"
"$JAVA" -cp "$KP/asm.jar:$KP/asm-commons.jar" "$(dirname "$0")/Unshade.java" \
  "$KP/kotlin-android-extensions.jar" "$KP/kotlin-android-extensions-unshaded.jar"

RES=(-S "$BASE/src/main/res")
LIBPKGS=("$CODEPKG")
for d in "$AARS"/*/; do
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  [ -s "$d/R.txt" ] && LIBPKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" "${RES[@]}" \
  --custom-package "$PKG" -J "$T/generated-sources/r" -F "$T/resources.ap_"

# One real R (the app's, with all merged resources). Each library package gets an R whose inner classes extend
# the app's: the AARs' bytecode does getstatic on e.g. androidx/appcompat/R$attr, and JVM field resolution
# searches superclasses. (aapt --extra-packages would instead write a 2 MB R.java copy per package.)
APP_R="$T/generated-sources/r/${PKG//.//}/R.java"
sed -i 's/public static final class /public static class /' "$APP_R"
KINDS=$(sed -n 's/^ *public static class \([a-z_]*\) {/\1/p' "$APP_R")
for p in $(printf '%s\n' "${LIBPKGS[@]}" | sort -u); do
  [ "$p" = "$PKG" ] && continue
  f="$T/generated-sources/r/${p//.//}/R.java"; mkdir -p "$(dirname "$f")"
  { echo "package $p;"; echo "public final class R {"
    for k in $KINDS; do echo "  public static final class $k extends $PKG.R.$k {}"; done
    echo "}"; } > "$f"
done
echo "app-prepare: R for $PKG + ${#LIBPKGS[@]} library packages, $(( ${#RES[@]} / 2 )) res dirs -> $T/resources.ap_"
