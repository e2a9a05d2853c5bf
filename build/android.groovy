// Runs in generate-sources (gmavenplus). For every AAR among the project's resolved dependencies
// (direct and transitive, any scope): unpack it to target/aar/<g>.<a>-<v>/, and make Maven's own
// artifact point at its classes.jar (plus one extra artifact per libs/*.jar), so that every later
// plugin (kotlin compile, javac, surefire) sees it on its class path. Then compile the app's res/
// and the AARs' res/ with aapt v1 into target/aapt/resources.ap_, and generate the libraries' R.
// Last, it lists the sources in the build: src/main/java and stubs/, less build/excluded.txt.
import java.nio.file.FileSystems
import java.util.zip.ZipFile
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.basedir
def target = new File(project.build.directory)
def aarRoot = new File(target, 'aar')
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.extension = 'jar'
jarHandler.language = 'java'

def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            def f = new File(dest, e.name)
            if (e.directory) { f.mkdirs(); return }
            f.parentFile.mkdirs()
            f.withOutputStream { o -> o << z.getInputStream(e) }
        }
    }
}

def resDirs = []
def packages = [] as LinkedHashSet
def extra = []
project.artifacts.findAll { it.type == 'aar' }.sort { it.id }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}.${a.artifactId}-${a.version}")
    if (!new File(dir, 'AndroidManifest.xml').exists()) unzip(a.file, dir)
    def classes = new File(dir, 'classes.jar')
    a.file = classes
    a.artifactHandler = jarHandler
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { j ->
        def x = new DefaultArtifact(a.groupId, a.artifactId + '-libs-' + j.name - '.jar', a.version, a.scope, 'jar', null, jarHandler)
        x.file = j
        extra << x
    }
    if (a.scope in ['compile', 'runtime'] && new File(dir, 'res').isDirectory()) {
        resDirs << new File(dir, 'res')
        // aapt v1 knows neither aapt2's <id name=".."/> nor framework attrs newer than its framework-res
        new File(dir, 'res').eachFileRecurse { f ->
            if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
                def t = f.text
                def u = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                         .replaceAll(/<attr name="android:lStar"\s*\/>/, '')
                         .replaceAll(/<attr format="[^"]+" name="(android:[^"]+)"/, '<attr name="$1"')
                if (u != t) f.text = u
            }
        }
    }
    def m = new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/
    if (m.find() && a.scope in ['compile', 'runtime']) packages << m.group(1)
}
project.artifacts.addAll(extra)

def gen = new File(target, 'generated-sources/aapt')
gen.mkdirs()
new File(target, 'aapt/assets').mkdirs()
def appPackage = project.properties['android.package']
packages.remove(appPackage)
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id',
           '-M', "${base}/src/main/AndroidManifest.xml",
           '-I', project.properties['android.framework.res'],
           '-S', "${base}/src/main/res"] +
          resDirs.collectMany { ['-S', it.path] } +
          ['--extra-packages', packages.join(':'),
           '-J', gen.path, '-F', new File(target, 'aapt/resources.ap_').path]
def p = new ProcessBuilder(cmd.collect { it.toString() }).redirectErrorStream(true).start()
def out = p.inputStream.text
if (p.waitFor() != 0) throw new RuntimeException("aapt failed:\n" + out)
// the app keeps its hand-written R (fixed ids from res/values/public.xml)
new File(gen, appPackage.replace('.', '/') + '/R.java').delete()

// Sources in the build: every .kt/.java file under src/main/java and stubs/ but those that
// build/excluded.txt names (glob patterns relative to src/main/java; '#' starts a comment).
def patterns = new File(base, 'build/excluded.txt').readLines()
        .collect { it.replaceAll(/#.*/, '').trim() }.findAll { it }
def fs = FileSystems.default
def matchers = patterns.collect { fs.getPathMatcher('glob:' + it) }
def javaRoot = new File(base, 'src/main/java').toPath()
def sources = []
javaRoot.toFile().eachFileRecurse { f ->
    if (!(f.name.endsWith('.kt') || f.name.endsWith('.java'))) return
    def rel = javaRoot.relativize(f.toPath())
    if (!matchers.any { it.matches(rel) }) sources << f.path
}
sources << new File(base, 'stubs').path << gen.path
project.properties['app.sources'] = sources.join(',')
project.properties['app.excludes'] = patterns ? patterns.join(',') : 'none'
// kotlin-maven-plugin adds the project's source roots to its list: it gets the list alone, and
// javac its roots with the same exclusions (pom.xml)
project.compileSourceRoots.clear()
log.info("android: ${project.artifacts.count { it.file?.name == 'classes.jar' }} AARs on the class path, aapt -S x${resDirs.size() + 1}, R for ${packages.size()} library packages; ${sources.size() - 2} of the app's sources in the build")
