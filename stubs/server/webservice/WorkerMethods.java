package webservice;

class WorkerMethods extends Methods {
}
