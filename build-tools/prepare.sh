#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin fetched into target/aars (and target/test-aars),
# puts their classes on the class path (target/classes, target/test-classes), links the app's
# resources with theirs in one aapt call and writes R for the app and for every library package.
# Also writes the build's properties (talnolor.BuildInfo) among the app's classes.
# Usage: prepare.sh <target dir> <framework-res.apk> <project version>
set -euo pipefail
T=$1
FRAMEWORK=$2
VERSION=$3
APP_PACKAGE=de.talnolor.android
# The app's own packages that import an R of their own name.
OWN_PACKAGES="de.tickeos.mobile.android eos.uptrade.ui_components de.talnolor.common de.talnolor.spf de.rendavia.mobility.subscription.ui"
cd "$(dirname "$0")/.."
mkdir -p "$T/classes" "$T/test-classes" "$T/aar-res" "$T/generated-sources/r"

unpack_classes() { # aar, output dir
  local tmp
  tmp=$(mktemp -d)
  unzip -qo "$1" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' -d "$2" >/dev/null
  done
  rm -rf "$tmp"
}

STAMP="$T/aar-res/.done"
if [ ! -f "$STAMP" ]; then
  for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    unpack_classes "$aar" "$T/classes"
    dir="$T/aar-res/$name"
    mkdir -p "$dir"
    unzip -qo "$aar" 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
  done
  for aar in "$T"/test-aars/*.aar; do
    unpack_classes "$aar" "$T/test-classes"
  done
  # Rewrite what aapt1 can't read in newer library resources.
  find "$T/aar-res" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
    s/<attr name="android:lStar"\s*\/>//g;
    s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g;
    s/<attr format="[^"]*" (name="android:[^"]*")/<attr $1/g;
    s/<dimen name="([^"]+)">([0-9.]+%)<\/dimen>/<item name="$1" type="dimen" format="fraction">$2<\/item>/g;'
  find "$T/aar-res" -path '*/res/layout*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e 's/"\@id\//"\@+id\//g'
  for dir in "$T"/aar-res/*/res; do
    if grep -rqs '<macro ' "$dir"; then
      perl -0 -e '
        my %m; my @files = @ARGV;
        for my $f (@files) { local $/; open my $h, "<", $f; my $s = <$h>; $m{$1} = $2 while $s =~ /<macro name="([^"]+)">([^<]*)<\/macro>/g; }
        for my $f (@files) { local $/; open my $h, "<", $f; my $s = <$h>; close $h; my $o = $s;
          $s =~ s/\s*<macro name="[^"]+">[^<]*<\/macro>//g; $s =~ s/\@macro\/([\w.]+)/$m{$1}/g;
          if ($s ne $o) { open my $w, ">", $f; print $w $s; } }' $(grep -rl -e '<macro ' -e '@macro/' "$dir")
    fi
  done
  touch "$STAMP"
fi

RES_ARGS=(-S src/main/res)
for dir in "$T"/aar-res/*/res; do RES_ARGS+=(-S "$dir"); done
GEN="$T/generated-sources/r"
rm -rf "$GEN" && mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --max-res-version 29 -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  "${RES_ARGS[@]}" $( [ -d src/main/assets ] && echo -A src/main/assets ) -J "$GEN" -F "$T/app.apk"

APP_R="$GEN/${APP_PACKAGE//.//}/R.java"
# Library R classes extend the app's nested classes, which must not be final.
perl -pi -e 's/public static final class (\w+) \{/public static class $1 {/' "$APP_R"
# androidx.core reads ColorStateListItem_android_lStar, which aapt1 can't declare.
perl -0pi -e 's/(public static final int ColorStateListItem_lStar\s*=\s*(\w+);)/$1\n        public static final int ColorStateListItem_android_lStar=$2;/' "$APP_R"
NESTED=$(grep -oE 'public static class \w+' "$APP_R" | awk '{print $4}')
LIB_PACKAGES=$(for m in "$T"/aar-res/*/AndroidManifest.xml; do grep -oE 'package="[^"]+"' "$m" | head -1 | cut -d'"' -f2; done | sort -u)
for pkg in $LIB_PACKAGES $OWN_PACKAGES; do
  [ "$pkg" = "$APP_PACKAGE" ] && continue
  out="$GEN/${pkg//.//}/R.java"
  mkdir -p "$(dirname "$out")"
  {
    echo "package $pkg;"
    echo "public final class R {"
    for n in $NESTED; do echo "  public static final class $n extends $APP_PACKAGE.R.$n {}"; done
    echo "}"
  } > "$out"
done

# The build's properties that the app info screen shows (talnolor.BuildInfo): the git checkout's branch,
# commit count and commit; the flavor is the host the build runs on here.
git_value() { git "$@" 2>/dev/null || echo unknown; }
cat > "$T/classes/build-info.properties" <<EOF
VERSION=$VERSION
FLAVOR=robolectric
BRANCH=$(git_value rev-parse --abbrev-ref HEAD)
REVISION=$(git_value rev-list --count HEAD)
COMMIT_HASH=$(git_value rev-parse --short HEAD)
BUILD_DATE=$(date '+%Y-%m-%d %H:%M')
EOF
