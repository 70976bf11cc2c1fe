#!/usr/bin/env bash
# android-prepare.sh - the Android part of a plain Maven (packaging jar) build, run by
# maven-antrun-plugin in the generate-sources phase (see pom.xml). No Android SDK, no Gradle.
#
#   1. Unpacks every AAR dependency (Maven puts no AAR on a class path) and merges its
#      classes.jar (+ libs/*.jar) into target/classes (AARs of scope compile/provided/system)
#      or target/test-classes (test-only AARs, e.g. Robolectric's androidx.test:monitor).
#   2. Copies assets/ out of plain jar dependencies (AMap's 3dmap jar carries its icons there),
#      as the Android Gradle plugin would put them into the APK.
#   3. Links the app's res/ with every AAR's res/ through Debian's aapt against
#      /usr/share/android-framework-res/framework-res.apk: R.java for the app package and for
#      every library package (all with the final ids) and the binary resources APK.
#   4. Writes BuildConfig.java for the app package (optional).
#   5. Writes com/android/tools/test_config.properties for Robolectric (binary resources mode).
#
# Needs: aapt, android-framework-res, unzip (Debian: apt-get install -y aapt android-framework-res unzip)
set -euo pipefail

die()   { echo "ERROR: [android-prepare] $*" >&2; exit 1; }
usage() { die "usage: $0 --main-aars F --all-aars F [--main-jars F] --build-dir D --manifest F --res D [--assets D] --gen D --package P [--build-config true|false] [--extra-r P1:P2]"; }

MAIN_AARS= ALL_AARS= MAIN_JARS= BUILD= MANIFEST= RES= ASSETS= GEN= PKG= BUILD_CONFIG=true EXTRA_R=
while [ $# -gt 0 ]; do
  [ $# -ge 2 ] || usage
  case "$1" in
    --main-aars)    MAIN_AARS=$2 ;;
    --all-aars)     ALL_AARS=$2 ;;
    --main-jars)    MAIN_JARS=$2 ;;
    --build-dir)    BUILD=$2 ;;
    --manifest)     MANIFEST=$2 ;;
    --res)          RES=$2 ;;
    --assets)       ASSETS=$2 ;;
    --gen)          GEN=$2 ;;
    --package)      PKG=$2 ;;
    --build-config) BUILD_CONFIG=$2 ;;
    --extra-r)      EXTRA_R=$2 ;;
    *) usage ;;
  esac
  shift 2
done
[ -n "$MAIN_AARS" ] && [ -n "$ALL_AARS" ] && [ -n "$BUILD" ] && [ -n "$MANIFEST" ] && [ -n "$RES" ] && [ -n "$GEN" ] && [ -n "$PKG" ] || usage
[ -f "$MANIFEST" ] || die "no AndroidManifest.xml at $MANIFEST"
[ -d "$RES" ] || die "no res/ folder at $RES"
mpkg=$(tr '\n' ' ' < "$MANIFEST" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
[ "$mpkg" = "$PKG" ] || die "package '$PKG' (android.package) differs from the manifest's package '$mpkg': aapt writes R into the manifest's package"

AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
missing=
command -v "$AAPT" >/dev/null 2>&1 || missing="$missing aapt"
[ -f "$FRAMEWORK_RES" ] || missing="$missing android-framework-res($FRAMEWORK_RES)"
command -v unzip >/dev/null 2>&1 || missing="$missing unzip"
if [ -n "$missing" ]; then
  echo "ERROR: [android-prepare] missing build tools:$missing" >&2
  echo "ERROR: [android-prepare] install them first: apt-get update && apt-get install -y aapt android-framework-res unzip" >&2
  exit 1
fi

# unzip: exit 11 only means "some of the name patterns matched nothing" (e.g. an AAR without res/)
unzip_some() {
  local rc=0 err
  err=$(unzip -q -o "$@" 2>&1 >/dev/null) || rc=$?
  [ $rc -eq 0 ] || [ $rc -eq 11 ] || die "unzip failed ($rc): $* : $err"
}

CLASSES="$BUILD/classes"
TEST_CLASSES="$BUILD/test-classes"
AAR_DIR="$BUILD/aar"
APK="$BUILD/resources.ap_"
rm -rf "$AAR_DIR" "$GEN"
mkdir -p "$AAR_DIR" "$GEN" "$CLASSES" "$TEST_CLASSES"

# maven-dependency-plugin:build-classpath writes one line, entries separated by ':', in Maven's
# class path order (pre-order walk of the dependency tree, each artifact once).
read_list() { if [ -s "$1" ]; then tr ':' '\n' < "$1" | sed '/^$/d'; fi; }
mapfile -t main_aars < <(read_list "$MAIN_AARS")
mapfile -t all_aars  < <(read_list "$ALL_AARS")
declare -A is_main=()
for a in "${main_aars[@]}"; do is_main["$a"]=1; done

# one folder per AAR, <last groupId part>_<artifactId>: artifactIds repeat across groups
# (android.arch.core:runtime and android.arch.lifecycle:runtime, both 1.1.1)
aar_dir_name() {  # <repo>/<group path>/<artifactId>/<version>/<artifactId>-<version>.aar
  local v a g
  v=$(dirname "$1"); a=$(dirname "$v"); g=$(dirname "$a")
  echo "$(basename "$g")_$(basename "$a")"
}
manifest_attr() { tr '\n' ' ' < "$1" | sed -n "s/.*<manifest[^>]*[[:space:]]$2=\"\\([^\"]*\\)\".*/\\1/p"; }
non_empty_dir() { [ -d "$1" ] && [ -n "$(ls -A "$1")" ]; }

res_args=(-S "$RES")                 # app first: the first -S wins when a resource is defined twice
asset_args=()
if [ -n "$ASSETS" ] && non_empty_dir "$ASSETS"; then asset_args+=(-A "$ASSETS"); fi
extra_pkgs=()
declare -A seen_pkg=(["$PKG"]=1)

for aar in "${all_aars[@]}"; do
  [ -f "$aar" ] || die "AAR not found: $aar"
  d="$AAR_DIR/$(aar_dir_name "$aar")"
  mkdir -p "$d"
  unzip_some "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'assets/*' 'AndroidManifest.xml' 'R.txt' -d "$d"
  if [ -n "${is_main[$aar]:-}" ]; then dest=$CLASSES; else dest=$TEST_CLASSES; fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip_some "$j" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' \
      'module-info.class' 'META-INF/versions/*' -d "$dest"
  done
  [ -n "${is_main[$aar]:-}" ] || continue           # test-only AARs contribute classes only
  if non_empty_dir "$d/res"; then res_args+=(-S "$d/res"); fi
  if non_empty_dir "$d/assets"; then asset_args+=(-A "$d/assets"); fi
  # like Gradle: every library with symbols gets its own R class (same ids as the app's R)
  if [ -s "$d/R.txt" ] || non_empty_dir "$d/res"; then
    p=$(manifest_attr "$d/AndroidManifest.xml" package)
    if [ -n "$p" ] && [ -z "${seen_pkg[$p]:-}" ]; then seen_pkg[$p]=1; extra_pkgs+=("$p"); fi
  fi
done

# packages of stand-in libraries (stubs/) whose R the code reads: the app's resources stand in for theirs
for p in ${EXTRA_R//:/ }; do
  if [ -z "${seen_pkg[$p]:-}" ]; then seen_pkg[$p]=1; extra_pkgs+=("$p"); fi
done

# assets/ inside plain jars (the Android Gradle plugin copies jar resources to the APK root)
if [ -n "$MAIN_JARS" ]; then
  JAR_ASSETS="$BUILD/jar-assets"
  rm -rf "$JAR_ASSETS"; mkdir -p "$JAR_ASSETS"
  while IFS= read -r j; do
    [ -f "$j" ] && unzip_some "$j" 'assets/*' -d "$JAR_ASSETS"
  done < <(read_list "$MAIN_JARS")
  if non_empty_dir "$JAR_ASSETS/assets"; then asset_args+=(-A "$JAR_ASSETS/assets"); fi
fi

cmd=("$AAPT" package -f -m --auto-add-overlay
     -M "$MANIFEST" "${res_args[@]}" "${asset_args[@]}"
     -I "$FRAMEWORK_RES"
     -J "$GEN" -F "$APK")
if [ ${#extra_pkgs[@]} -gt 0 ]; then cmd+=(--extra-packages "$(IFS=:; echo "${extra_pkgs[*]}")"); fi
echo "[android-prepare] ${#main_aars[@]} AARs on the main class path, $(( ${#all_aars[@]} - ${#main_aars[@]} )) test-only, $(( ${#res_args[@]} / 2 - 1 )) with res/, ${#extra_pkgs[@]} library R packages"
printf '%q ' "${cmd[@]}" > "$BUILD/aapt-command.txt"; echo >> "$BUILD/aapt-command.txt"
"${cmd[@]}" || die "aapt failed; the full command line is in $BUILD/aapt-command.txt"

if [ "$BUILD_CONFIG" = true ]; then
  vc=$(manifest_attr "$MANIFEST" 'android:versionCode'); vn=$(manifest_attr "$MANIFEST" 'android:versionName')
  mkdir -p "$GEN/${PKG//.//}"
  cat > "$GEN/${PKG//.//}/BuildConfig.java" <<EOF
/** Generated by tools/android-prepare.sh (what the Android build would generate for a debug build). */
package $PKG;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "$PKG";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = ${vc:-1};
  public static final String VERSION_NAME = "${vn:-}";
}
EOF
fi

# Robolectric 4.18.1 reads exactly these three keys from /com/android/tools/test_config.properties
mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$PKG
EOF
