#!/bin/bash
# Stand-in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which no Kotlin >= 1.8 runs:
# for each layout X that <src> imports as kotlinx.android.synthetic.main.X, from <res>/layout*/X.xml, writes
# Kotlin properties for every android:id="@+id/..." into
#   package kotlinx.android.synthetic.main.X       (Activity, Fragment, Dialog receivers)
#   package kotlinx.android.synthetic.main.X.view  (View receiver)
# usage: kae-shim.sh <res dir> <app package> <out dir> <src dir>
set -euo pipefail
RES=$1; PKG=$2; OUT=$3; SRC=$4
rm -rf "$OUT/kotlinx/android/synthetic"; mkdir -p "$OUT"
USED=" $(grep -rhoE 'import kotlinx\.android\.synthetic\.main\.[A-Za-z0-9_]+' "$SRC" | sed 's/.*\.//' | sort -u | tr '\n' ' ') "
declare -A SEEN=()
for f in "$RES"/layout*/*.xml; do
  [ -e "$f" ] || continue
  name=$(basename "$f" .xml)
  [[ "$USED" == *" $name "* ]] || continue
  # one "tag id" pair per element that has an android:id="@+id/..."
  tr '\n\r\t' '   ' < "$f" | sed 's/</\n</g' | sed -nE 's#^<([A-Za-z][A-Za-z0-9_.]*)[^>]*android:id="@\+id/([A-Za-z0-9_]+)".*#\1 \2#p' > "$OUT/.pairs.$name.new"
  cat "$OUT/.pairs.$name.new" >> "$OUT/.pairs.$name" ; rm "$OUT/.pairs.$name.new"
  SEEN[$name]=1
done
for name in "${!SEEN[@]}"; do
  dir="$OUT/kotlinx/android/synthetic/main/$name"; mkdir -p "$dir/view"
  a="$dir/${name}.kt"; v="$dir/view/${name}.kt"
  printf '@file:Suppress("unused", "NOTHING_TO_INLINE")\npackage kotlinx.android.synthetic.main.%s\n\nimport %s.R\n\n' "$name" "$PKG" > "$a"
  printf '@file:Suppress("unused", "NOTHING_TO_INLINE")\npackage kotlinx.android.synthetic.main.%s.view\n\nimport %s.R\n\n' "$name" "$PKG" > "$v"
  sort -u -k2,2 "$OUT/.pairs.$name" | while read -r tag id; do
    case "$tag" in
      *.*) type=$tag ;;
      include|merge|fragment|requestFocus|tag) type=android.view.View ;;
      View|ViewGroup|ViewStub|SurfaceView|TextureView) type=android.view.$tag ;;
      WebView) type=android.webkit.WebView ;;
      *) type=android.widget.$tag ;;
    esac
    printf 'inline val android.app.Activity.%s: %s get() = findViewById<%s>(R.id.%s)\n' "$id" "$type" "$type" "$id" >> "$a"
    printf 'inline val androidx.fragment.app.Fragment.%s: %s get() = requireView().findViewById<%s>(R.id.%s)\n' "$id" "$type" "$type" "$id" >> "$a"
    printf 'inline val android.app.Dialog.%s: %s get() = findViewById<%s>(R.id.%s)\n' "$id" "$type" "$type" "$id" >> "$a"
    printf 'inline val android.view.View.%s: %s get() = findViewById<%s>(R.id.%s)\n' "$id" "$type" "$type" "$id" >> "$v"
  done
  rm "$OUT/.pairs.$name"
done
echo "kae-shim: ${#SEEN[@]} layouts"
