#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/, puts their classes on the class path and links
# the app's resources over theirs with Debian's aapt: R.java and target/app.ap_ (the resource
# package Robolectric loads, with the manifest and the assets).
set -euo pipefail
res=() packages=()
for kind in aar test-aar; do
  classes=target/classes
  [ "$kind" = test-aar ] && classes=target/test-classes
  for aar in target/$kind/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$classes"
    if [ "$kind" = aar ] && [ -d "$dir/res" ]; then
      res+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
  done
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/app.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
