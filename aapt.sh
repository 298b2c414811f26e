#!/bin/bash
# 由 pom.xml 调用: 解开 target/aar 中的 AAR (classes.jar 进 target/classes, res 交给 aapt),
# 用 Debian 的 aapt 生成 R 和资源包 target/app.ap_, 并写出 Robolectric 读取的 test_config.properties
set -e
t=$PWD/target
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=(-S src/main/res) pkgs=cn.pelrinex.qhrb.cn
for a in $t/aar/*.aar; do
  d=${a%.aar}
  rm -rf $d && unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d $t/classes
  [ -s $d/R.txt ] && pkgs=$pkgs:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)
  [ -d $d/res ] && res+=(-S $d/res) && find $d/res -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r --extra-packages $pkgs -F $t/app.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$t/app.ap_
android_custom_package=cn.pelrinex.qhrb.cn
END
