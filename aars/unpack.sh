#!/usr/bin/env bash
# Unzips each AAR of target/aar-files into target/aars/<group>.<artifact>/ and rewrites the copy of
# its res/ into the syntax that Debian's aapt v1 (linking against API 29) accepts.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aars && mkdir aars
for f in aar-files/*.aar; do
  d="aars/$(basename "$f" .aar)"
  mkdir -p "$d" && (cd "$d" && jar xf "../../$f")
  [ -d "$d/res" ] || continue
  # Folders for API 30 and above use @android:color/system_* that API 29 lacks.
  find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
  # Macros (aapt2 only) are inlined where they are used, then dropped.
  macros=$( (cat "$d"/res/values*/*.xml 2>/dev/null || true) | perl -0ne 'print "$1\t$2\n" while /<macro name="([^"]+)">([^<]*)<\/macro>/g')
  find "$d/res" -name '*.xml' | while read -r x; do
    MACROS="$macros" perl -0pi -e '
      BEGIN { %m = map { split /\t/ } grep { length } split /\n/, $ENV{MACROS} }
      s/<macro name="[^"]+">[^<]*<\/macro>\s*//g;
      s/\@macro\/([\w.]+)/$m{$1}/g;
      s/<id name="([^"]+)"\s*(\/>|><\/id>)/<item type="id" name="$1"\/>/g;
      s/<dimen name="([^"]+)">([\d.]+%)<\/dimen>/<item name="$1" type="dimen" format="fraction">$2<\/item>/g;
      s/<attr format="[^"]*" (name="android:\w+")/<attr $1/g;
      s/(<attr name="android:\w+") format="[^"]*"/$1/g;
      s/<attr name="android:lStar"\s*\/>\s*//g;
    ' "$x"
    case "$x" in */layout*) perl -pi -e 's/"\@id\//"\@+id\//g' "$x" ;; esac
  done
done
