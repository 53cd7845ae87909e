#!/usr/bin/env bash
# Run by Maven (generate-sources). Explodes the AARs that copy-dependencies put in target/aars,
# unpacks their classes into target/classes (test ones into target/test-classes), makes R with
# Debian's aapt from the app's res and the AARs' res, and writes Robolectric's test_config.
set -euo pipefail
base=$1 target=$2
aars=$target/aars
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools"

res_args=() packages=(com.google.android.gms) seen=""
explode() { # $1: scope folder, $2: where its classes go
  for aar in "$aars/$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$aars/x/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    [ "$1" = main ] || continue
    if [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # support 28.0.0 and androidx 1.0.0 ship identical res; aapt refuses the second copy
      sum=$(cd "$dir/res" && find . -type f | sort | xargs md5sum | md5sum | cut -c1-32)
      case "$seen" in *"$sum"*) continue;; esac
      seen="$seen $sum"
      res_args+=(-S "$dir/res")
    fi
  done
}
explode main "$target/classes"
explode test "$target/test-classes"

gen=$target/r-gen
rm -rf "$gen" "$target/generated-sources/r" && mkdir -p "$gen" "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" -J "$gen" -F "$target/app.apk" \
  --extra-packages "$(IFS=:; echo "${packages[*]}" | tr ':' '\n' | sort -u | paste -sd:)"
# aapt also writes a Manifest.java where the manifest declares a permission; the app has its own
(cd "$gen" && find . -name R.java -exec cp --parents {} "$target/generated-sources/r" \;)

cat > "$target/test-classes/com/android/tools/test_config.properties" <<CONFIG
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.apk
android_custom_package=com.zenlelia.timesmusic.top_krishna_songs
CONFIG
