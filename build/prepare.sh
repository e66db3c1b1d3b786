#!/usr/bin/env bash
# Build step run by Maven in generate-sources (see pom.xml):
#  - unpacks the AARs Maven copied to target/aars (classes into target/classes or target/test-classes,
#    their res/ for aapt), since Maven can't unpack AARs itself;
#  - patches the kotlin-android-extensions compiler plugin so the plain Kotlin compiler loads it;
#  - runs Debian's aapt to make R (app and libraries) and the resource apk Robolectric reads;
#  - writes the kotlinc argument files and Robolectric's test_config.properties.
set -euo pipefail
pkg=$1 framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar"

main_jars=() res_dirs=() extra=()
for aar in "$t"/aars/main/*.aar; do
  name=$(basename "$aar" .aar); dir=$t/aar/$name
  [[ -d $dir ]] || unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [[ -f $jar ]] || continue
    main_jars+=("$jar")
    unzip -qo "$jar" -d "$t/classes" -x 'META-INF/*' 2>/dev/null || [[ $? -eq 11 ]]
  done
  [[ -d $dir/res ]] && res_dirs+=(-S "$dir/res")
  if [[ -s $dir/R.txt ]]; then
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
test_jars=()
for aar in "$t"/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  [[ -f $t/aars/main/$name.aar ]] && continue
  dir=$t/aar/$name
  [[ -d $dir ]] || unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [[ -f $jar ]] || continue
    test_jars+=("$jar")
    unzip -qo "$jar" -d "$t/test-classes" -x 'META-INF/*' 2>/dev/null || [[ $? -eq 11 ]]
  done
done

plugin=$t/tools/kotlin-android-extensions-patched.jar
if [[ ! -f $plugin ]]; then
  java -cp "$t/tools/asm.jar:$t/tools/asm-commons.jar" "$base/build/PatchAndroidExtensions.java" \
    "$t/tools/kotlin-android-extensions.jar" "$plugin"
fi

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res_dirs[@]}" -I "$framework" -J "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${extra[*]}")" -F "$t/resources.ap_"

join() { local IFS=:; echo "$*"; }
cp_main="$(join "${main_jars[@]}"):$(cat "$t/compile.classpath")"
# The code was written against an SDK whose android.* annotations Kotlin did not read: keep its
# members as platform types (findViewById<T> is T!, not T?).
ext="-Xnullability-annotations=@android.annotation:ignore -Xplugin=$plugin -P plugin:org.jetbrains.kotlin.android:package=$pkg -P plugin:org.jetbrains.kotlin.android:variant=main;$base/src/main/res"
printf '%s\n' "-classpath" "$cp_main" $ext > "$t/kotlinc.args"
# Robolectric brings a jar built by a newer Kotlin; its metadata is read all the same.
printf '%s\n' "-classpath" "$t/classes:$(join "${main_jars[@]}" "${test_jars[@]}"):$(cat "$t/test.classpath")" \
  -Xskip-metadata-version-check $ext > "$t/kotlinc-test.args"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$pkg
PROPS
