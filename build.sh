set -e
C=node_modules/@capacitor/android/capacitor/src/main
T=target
npm ci -s
mvn -q dependency:copy-dependencies
CP=$(ls $T/dependency/*.jar | tr '\n' :)
R=; P=com.getcapacitor.android
for a in $T/dependency/*.aar; do
  d=${a%.aar}; unzip -qo $a -d $d
  CP=$CP$d/classes.jar:
  P=$P:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -d\" -f2)
  [ -d $d/res ] && aapt2 compile --dir $d/res -o $d.zip && R="$R -R $d.zip"
done
aapt2 compile --dir $C/res -o $T/cap.zip
aapt2 compile --dir src/main/res -o $T/app.zip
aapt2 link -o $T/app.apk -I $T/dependency/android-all-*.jar --manifest src/main/AndroidManifest.xml \
  -A src/main/assets -A $C/assets --java $T/gen --extra-packages $P --auto-add-overlay $R -R $T/cap.zip -R $T/app.zip
rm $T/gen/delivery/yomyom/rider/R.java
javac -d $T/classes -cp $CP $(find src $C/java $T/gen -name '*.java')
java -cp $T/classes:src/test/resources:$CP org.junit.runner.JUnitCore delivery.yomyom.rider.MainActivityTest
