#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here (see shared/BUILD-NOTES.md):
#   main: unpack each AAR's classes into target/classes and package the app's res with the
#         libraries' res through Debian's aapt, writing R.java for the app and every library package;
#   test: unpack the test AARs into target/test-classes, write Robolectric's test_config.properties,
#         and make the school server stand-in's hosts file, key store and trust store (README.md).
set -euo pipefail
mode=$1
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1 = AAR folder, $2 = classes folder; echoes each AAR's unpacked folder
  find "$1" -name '*.aar' | sort | while read -r aar; do
    rel=${aar#"$1"/}; dir=$target/aar/${rel//\//_}
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -x "META-INF/*" -d "$2" 2>/dev/null || [ $? -eq 11 ]; fi
      done
    fi
    echo "$dir"
  done
}

if [ "$mode" = main ]; then
  mkdir -p "$target/classes" "$target/generated-sources/r"
  res=() pkgs=()
  for dir in $(unpack "$target/aars/main" "$target/classes"); do
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
    # AndroidX copies of the support classes redefine support 28's attributes: their res stays out.
    case "$pkg" in androidx.*) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
  done
  extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res[@]}" --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
else
  mkdir -p "$target/test-classes/com/android/tools" "$target/stub"
  unpack "$target/aars/test" "$target/test-classes" > /dev/null
  cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.lornemex.teachersms
PROPS
  # The app's own host names reach the stand-in on this machine (stubs/hosts), with this machine's name;
  # STUB_ADDRESS moves them to another loopback address, so that two builds can run side by side.
  { sed "s/^127\.0\.0\.1 /${STUB_ADDRESS:-127.0.0.1} /" "$base/stubs/hosts"; echo "127.0.0.1 $(hostname) localhost"; } > "$target/stub/hosts"
  if [ ! -f "$target/stub/keystore.p12" ]; then
    san=$(awk '!/^#/ && NF>1 {for (i=2;i<=NF;i++) printf "%sdns:%s", (n++ ? "," : ""), $i}' "$base/stubs/hosts")
    keytool -genkeypair -keystore "$target/stub/keystore.p12" -storetype PKCS12 -storepass changeit \
      -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=school-server-stand-in \
      -ext "SAN=$san" -noprompt 2>/dev/null
    keytool -exportcert -keystore "$target/stub/keystore.p12" -storepass changeit -alias stub \
      -file "$target/stub/stub.cer" 2>/dev/null
    keytool -importcert -keystore "$target/stub/truststore.p12" -storetype PKCS12 -storepass changeit \
      -alias stub -file "$target/stub/stub.cer" -noprompt 2>/dev/null
  fi
fi
