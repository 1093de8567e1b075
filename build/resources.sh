# Called by Maven in generate-sources: puts the classes of the AARs and of the Instant Run runtime
# in target/classes, and makes R and target/resources.ap_ with Debian's aapt from the app's res/
# and the AARs' res/.
set -e
cd "$(dirname "$0")/../target"
mkdir -p classes generated-sources/r
unzip -qo instant-run/instant-run-runtime.jar -x 'META-INF/*' -d classes
res=() packages=()
for aar in aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d classes
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
    -J generated-sources/r -F resources.ap_
