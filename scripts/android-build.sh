#!/usr/bin/env bash
# Steps Maven has no plugin for here, run by prepare/pom.xml from the repository root:
# - unpacks each AAR that Maven copied to target/aar/files (classes.jar for app's class path, res for linking);
# - links the Android resources with Debian's aapt2 against framework-res.apk into the R classes
#   (target/generated-sources/r) and the resource table that Robolectric loads (target/resources.ap_);
# - builds the native engine's stand-in, stubs/native/softphone.c, into target/native/libsoftphone.so.
set -euo pipefail
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# The app's own R packages: every R that the code imports, less cz.dorvezo.android.data.screen,
# whose R.java the tree holds (its ids are pinned in src/main/stable-ids.txt).
APP_PACKAGES=cz.dorvezo.gui:cz.dorvezo.gui.softphone:cz.dorvezo.android.reactive.ui:cz.dorvezo.libsoftphone:androidx.navigation.ui

for f in "$T"/aar/files/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"
  [ "$d/classes.jar" -nt "$f" ] && continue
  rm -rf "$d" && mkdir -p "$d"
  unzip -q -o "$f" -d "$d" || true
  # An AAR without classes still gets a jar, since app's pom names one for each.
  [ -f "$d/classes.jar" ] || python3 -c "import zipfile,sys; zipfile.ZipFile(sys.argv[1],'w').close()" "$d/classes.jar"
done

# Resources: each AAR's res dir is compiled on its own; API 29's framework has no lStar.
mkdir -p "$T/res" "$T/generated-sources/r"
libs=() extra=$APP_PACKAGES
for d in "$T"/aar/*/; do
  name=$(basename "$d")
  [ -d "$d/res" ] || continue
  if [ ! -f "$T/res/$name.zip" ]; then
    # material's res uses <macro>, which Debian's aapt2 lacks: each @macro/ reference gets the
    # macro's value; its API 30+ folders name framework resources that API 29 lacks.
    [ "$name" = material ] && rm -rf "$d"/res/*-v3[0-9]* && python3 "$PWD/scripts/expand-macros.py" "$d/res"
    { grep -rl 'android:lStar' "$d/res" || true; } | xargs -r sed -i '/android:lStar/d'
    aapt2 compile --dir "$d/res" -o "$T/res/$name.zip"
  fi
  libs+=(-R "$T/res/$name.zip")
  extra="$extra:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
rm -f "$T/res/app.zip"
aapt2 compile --dir src/main/res -o "$T/res/app.zip"
rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r"
aapt2 link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  --stable-ids src/main/stable-ids.txt \
  --java "$T/generated-sources/r" --extra-packages "$extra" \
  "${libs[@]}" -R "$T/res/app.zip" -o "$T/resources.ap_"
mkdir -p "$T/test-config/com/android/tools"
cat > "$T/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=poc.bunnings.com.android
PROPS

# The native engine's stand-in.
mkdir -p "$T/native"
JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
if [ -f stubs/native/softphone.c ]; then
  gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o "$T/native/libsoftphone.so" stubs/native/softphone.c
fi
