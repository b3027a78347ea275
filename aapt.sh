#!/bin/sh
# Run by exec-maven-plugin in generate-sources. Args: basedir targetdir framework-res.apk
#  1. unzip the AARs that maven-dependency-plugin copied to target/aar (compile scope) and
#     target/aar-rt (runtime/test scope) and put their classes.jar + libs/*.jar on the class path:
#     target/aar -> target/classes, target/aar-rt -> target/test-classes (classes only)
#  2. aapt: one resources apk from src/main/res + the res/ of compile-scope AARs, and R.java for
#     the app and for every such AAR package with a non-empty R.txt (same ids as in the apk)
#  3. target/test-classes/com/android/tools/test_config.properties tells Robolectric where they are
set -eu
for c in aapt unzip; do
  command -v $c >/dev/null || { echo "aapt.sh: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
B=$1; T=$2; FW=$3
GEN=$T/generated-sources/r; CFG=$T/test-classes/com/android/tools
rm -rf "$GEN"; mkdir -p "$GEN" "$T/classes" "$CFG"

jars() { # $1: dir with *.aar, $2: where their classes go
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    d=${a%.aar}; rm -rf "$d"; unzip -q "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
  done
}
jars "$T/aar" "$T/classes"
jars "$T/aar-rt" "$T/test-classes"

nonempty() { [ -d "$1" ] && [ -n "$(ls -A "$1")" ]; }
RES="-S $B/src/main/res"; ASSETS=""; PKGS=""
if nonempty "$B/src/main/assets"; then ASSETS="-A $B/src/main/assets"; fi
for d in "$T"/aar/*/; do
  d=${d%/}
  if nonempty "$d/res"; then RES="$RES -S $d/res"; fi
  if nonempty "$d/assets"; then ASSETS="$ASSETS -A $d/assets"; fi
  if [ -s "$d/R.txt" ]; then
    PKGS="$PKGS $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
PKGS=$(echo $PKGS | tr ' ' '\n' | sort -u | paste -sd: -)

# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay --extra-packages "$PKGS" -M "$B/src/main/AndroidManifest.xml" \
  $RES $ASSETS -I "$FW" -J "$GEN" -F "$T/resources.ap_"

cat > "$CFG/test_config.properties" <<EOP
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.talvonex.hry
EOP
