#!/usr/bin/env bash
# Links src/main/res with every unpacked library's res (aars module) by Debian's aapt v1 against
# API 29's framework-res.apk: writes the libraries' R classes to target/generated-sources/r, the
# linked resources to target/resources.ap_, and Robolectric's test_config.properties.
# The app's own R.java stays as given; src/main/res/values/public.xml pins its ids.
set -euo pipefail
app=$(cd "$(dirname "$0")" && pwd)
root=$(dirname "$app")
gen=$app/target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen" "$app/target/test-classes/com/android/tools"
res=() pkgs=()
for d in "$root"/aars/target/aars/*; do
  # Compose is only compiled (Greeting.kt): its res is not linked.
  case "$d" in *compose*) continue ;; esac
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue
  res+=(-S "$d/res")
  pkgs+=("$(perl -ne 'print $1 if /package="([^"]+)"/' "$d/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$app/target/resources.ap_" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)"
rm "$gen/com/example/R.java"
# core's styleable ColorStateListItem lost android:lStar (API 29 lacks it); its code still reads the index.
perl -pi -e 's/^(\s*public static int ColorStateListItem_lStar\s*=\s*(\w+);)/$1\n    public static int ColorStateListItem_android_lStar = $2;/' \
  $(grep -rl 'ColorStateListItem_lStar' "$gen")
cat > "$app/target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$app/target/resources.ap_
android_custom_package=com.example
PROPS
