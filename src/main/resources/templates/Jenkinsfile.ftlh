pipeline {
	agent any
	stages {
		stage('Build') {
			steps {
				sh 'mvn -B package'
				archiveArtifacts artifacts: 'target/${fullname}.war'
			}
		}
	}
}
