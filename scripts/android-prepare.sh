#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (see pom.xml).
#   android-prepare.sh BASEDIR TARGETDIR FRAMEWORK_RES_APK JAVA_HOME
# 1. explodes every AAR that maven-dependency-plugin copied to target/aars/{main,all}
# 2. puts the classes.jar (+ libs/*.jar) contents of main AARs into target/classes and
#    of test-only AARs into target/test-classes (Maven puts no AAR on a class path)
# 3. runs Debian's aapt over app res + every AAR's res: R.java for the app and for each
#    library package (--extra-packages), and target/resources.ap_ for Robolectric
set -euo pipefail
base=$1 target=$2 fw=$3 jhome=$4
aars=$target/aars
rdir=$target/generated-sources/r
apk=$target/resources.ap_

[ -f "$fw" ] || { echo "missing $fw: apt-get install -y aapt android-framework-res" >&2; exit 1; }
command -v aapt >/dev/null || { echo "missing aapt: apt-get install -y aapt android-framework-res" >&2; exit 1; }

extract() { # zip dest   (unzip if present, else the JDK's jar tool)
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"
  else (cd "$2" && "$jhome/bin/jar" xf "$1"); fi
}

# attrs that Debian's framework-res.apk (API 29) defines; newer ones (android:lStar, API 31)
# break aapt when an AAR's <declare-styleable> names them
fw_attrs=$target/framework-attrs.txt
[ -s "$fw_attrs" ] || aapt dump resources "$fw" \
  | sed -n 's#.*spec resource 0x[0-9a-f]* android:attr/\([A-Za-z0-9_]*\).*#\1#p' | sort -u > "$fw_attrs"

# 1. explode each AAR once
for f in "$aars"/all/*.aar; do
  n=$(basename "$f" .aar); d=$aars/exploded/$n
  [ -f "$d/.done" ] && continue
  rm -rf "$d"; extract "$f" "$d"
  # aapt2-era AARs write <id name="x"/>; Debian's aapt (aapt1) only knows <item type="id" name="x"/>
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -E 's#<id name=("[^"]*") */>#<item type="id" name=\1/>#g' {} +
    # aapt1 refuses a format on a framework attr that a styleable re-declares (constraintlayout)
    find "$d/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -E 's#<attr format="[a-z|]*" name="(android:[A-Za-z]+)" */>#<attr name="\1"/>#g' {} +
    # framework-res is API 29: drop resource folders for newer APIs (-v30 and up), which name
    # framework resources it lacks; the default folders stay
    find "$d/res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' \
      -exec rm -rf {} +
    # aapt2 accepts @id/x for an id declared later in another file; aapt1 wants @+id/x
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    # aapt1 allows no percentage in <dimen> (material): the same value as a fraction-format item
    find "$d/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -E 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
    # aapt1 has no <macro> (material 1.8+): inline each macro where @macro/name is used
    if grep -rqs '<macro ' "$d/res"; then
      python3 - "$d/res" <<'PY'
import os, re, sys
files = [os.path.join(r, f) for r, _, fs in os.walk(sys.argv[1]) for f in fs if f.endswith('.xml')]
macros = {}
for f in files:
    for n, v in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
        macros[n] = v.strip()
use = re.compile(r'@macro/([A-Za-z0-9_]+)')
for f in files:
    t = open(f, encoding='utf-8').read()
    n = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', t)
    while use.search(n):
        n = use.sub(lambda m: macros[m.group(1)], n)
    if n != t:
        open(f, 'w', encoding='utf-8').write(n)
PY
    fi
    # <attr name="android:lStar"/> in a styleable -> local attr "android_lStar": the R field
    # (ColorStateListItem_android_lStar) that the library code reads keeps existing
    for a in $(grep -rhoE '<attr name="android:[A-Za-z0-9_]+" */>' "$d/res" | sed -E 's/.*android:([A-Za-z0-9_]+).*/\1/' | sort -u); do
      grep -qx "$a" "$fw_attrs" && continue
      echo "android-prepare: $n: android:$a is not in framework-res, using local attr android_$a"
      find "$d/res" -path '*/values*' -name '*.xml' -exec \
        sed -i -E "s#<attr name=\"android:$a\" */>#<attr name=\"android_$a\" format=\"float\"/>#g" {} +
    done
  fi
  touch "$d/.done"
done

# 2. AAR classes onto the class paths (stamp per AAR so warm builds skip it)
for f in "$aars"/all/*.aar; do
  n=$(basename "$f" .aar); d=$aars/exploded/$n
  if [ -f "$aars/main/$n.aar" ]; then out=$target/classes; else out=$target/test-classes; fi
  stamp=$out/META-INF/aar-stamps/$n
  [ -f "$stamp" ] && continue
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && extract "$j" "$out"
  done
  rm -f "$out/META-INF/MANIFEST.MF"
  mkdir -p "$(dirname "$stamp")"; touch "$stamp"
done

# 3. aapt: app res first (wins), then each main AAR's res as an overlay
res_args=(-S "$base/src/main/res")
pkgs=()
for f in "$aars"/main/*.aar; do
  d=$aars/exploded/$(basename "$f" .aar)
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs+=("$p")
  fi
done
extra=()
[ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

if [ -f "$apk" ] && [ -z "$(find "$base/src/main/res" "${assets[@]:1}" "$base/src/main/AndroidManifest.xml" \
        "$aars/main" "$0" -newer "$apk" -print -quit)" ]; then
  echo "android-prepare: resources up to date"
  exit 0
fi
rm -rf "$rdir"; mkdir -p "$rdir"
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  "${assets[@]}" \
  -I "$fw" \
  -J "$rdir" \
  "${extra[@]}" \
  --output-text-symbols "$target" \
  -F "$apk"
echo "android-prepare: R.java for the app + ${#pkgs[@]} library packages, $apk"
