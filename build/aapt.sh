#!/usr/bin/env bash
# Called by the pom (generate-sources): puts the classes of the AARs that Maven copied on the
# class paths, and makes R (com.lordevel.app and each AAR's package) and resources.ap_ with aapt.
# Usage: aapt.sh <aar dir> <target dir> <framework-res.apk>
set -euo pipefail
aars=$1; target=$2; framework=$3
base=$(cd "$(dirname "$0")/.." && pwd)
unpacked=$aars/unpacked
mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }

res_args=(); packages=()
for scope in main test; do
  [ -d "$aars/$scope" ] || continue
  while IFS= read -r aar; do
    rel=${aar#"$aars/$scope/"}; rel=${rel%.aar}
    # An AAR that main code has too is handled with main only.
    if [ "$scope" = test ] && [ -f "$aars/main/$rel.aar" ]; then continue; fi
    dir=$unpacked/$rel
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    fi
    out=$target/classes; [ "$scope" = test ] && out=$target/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -qo "$jar" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]; }
    done
    if [ "$scope" = main ]; then
      if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && packages+=("$pkg")
    fi
  done < <(find "$aars/$scope" -name '*.aar' | sort)
done

extra=$(IFS=:; echo "${packages[*]}")
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  "${assets[@]}" -I "$framework" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
