#!/bin/sh
# Packs src/main/res and the npm assets into target/resources.ap_, each with the id that R.java gives it.
set -e
g=$PWD/target/gen-res
rm -rf $g target/npm
mkdir -p $g/values $g/drawable $g/raw target/npm
awk 'BEGIN { print "<resources>" } / class /{ t = $5 } / int /{ n = $4; if (t == "style") gsub("_", ".", n); sub(";", "", $6)
  printf "<public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", t, n, $6 } END { print "</resources>" }' \
  src/main/java/com/quadevan/brainallo/R.java > $g/values/public.xml
# $1 is Maven's local repository: Robolectric needs the classes.jar of its androidx.test:monitor aar.
unzip -qo "$1/androidx/test/monitor/1.7.2/monitor-1.7.2.aar" classes.jar -d target/monitor
cd target/npm
npm pack -q @react-navigation/elements@2.2.5 @expo/vector-icons@14.0.4 > /dev/null
for p in react-navigation/elements expo/vector-icons; do
  mkdir -p node_modules/@$p
  tar xzf $(echo $p | tr / -)-*.tgz -C node_modules/@$p --strip-components=1
done
for f in $(find node_modules -path '*/lib/module/assets/*.png' ! -name '*@*' -o -path '*/Fonts/*.ttf'); do
  case $f in *.png) d=drawable ;; *) d=raw ;; esac
  cp $f $g/$d/$(echo ${f%.*} | tr A-Z/ a-z_ | tr -cd a-z0-9_).${f##*.}
done
cd ../..
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -S $g --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
